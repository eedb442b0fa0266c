/*
 * Builds a column of titled, centred labels, one for each reading, and sets their text from
 * InputThread's static meter fields once when built and then on each tick of a one-second Swing
 * Timer. Subclasses pass their own titles and units and override readings(), which must return as
 * many strings as there are names and units, in the same order.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The main window's centre meters: input voltage, output voltage, input frequency and load level,
 * repainted each second from InputThread's fields.
 */
public class MeterCenter extends JPanel implements ActionListener
{
	JLabel[] valueJL;
	String[] unit;

	public MeterCenter()
	{
		this(new String[]{"Input Voltage", "Output Voltage", "Input Frequency", "Load Level"}, new String[]{" V", " V", " Hz", " %"});
	}

	MeterCenter(String[] name, String[] unit)
	{
		this.unit = unit;
		setLayout(new GridLayout(name.length, 1));
		valueJL = new JLabel[name.length];
		for(int i=0; i<name.length; i++)
		{
			valueJL[i] = new JLabel("", JLabel.CENTER);
			valueJL[i].setFont(new Font("", Font.BOLD, 28));
			valueJL[i].setForeground(Color.blue);
			valueJL[i].setBorder(BorderFactory.createTitledBorder(name[i]));
			add(valueJL[i]);
		}
		// Fills the labels at once so they are not blank for the first second; the null event is
		// never read.
		actionPerformed(null);
		new Timer(1000, this).start();
	}

	String[] readings()
	{
		return new String[]{""+InputThread.meter_ipvoltage, ""+InputThread.meter_opvoltage, ""+InputThread.meter_ipfrequency, ""+InputThread.meter_loadlevel};
	}

	public void actionPerformed(ActionEvent e)
	{
		String[] reading = readings();
		// The loop is bounded by the readings, so readings() must not return more strings than the
		// units and labels given to the constructor.
		for(int i=0; i<reading.length; i++)
			valueJL[i].setText(reading[i]+unit[i]);
	}
}
