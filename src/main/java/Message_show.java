import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Shows one event's text in a small window for a few seconds, then closes it.
 */
public class Message_show extends Thread
{
	String text;

	public Message_show(String text)
	{
		this.text = text;
	}

	public void run()
	{
		JFrame messageJF = new JFrame("UPSMON Event");
		JLabel messageJL = new JLabel(text, JLabel.CENTER);
		messageJL.setFont(new Font("", Font.BOLD, 16));
		messageJL.setForeground(Color.red);
		messageJF.getContentPane().add(messageJL);
		messageJF.setSize(300, 100);
		messageJF.setLocationRelativeTo(null);
		messageJF.setVisible(true);
		try
		{
			sleep(3000);
		}
		catch(Exception e)
		{
			System.err.println("Exception : Class Message_show : run() : e : "+e);
		}
		messageJF.dispose();
	}
}
