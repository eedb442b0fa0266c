import java.awt.Dimension;

/**
 * The main window's east meters: battery level and temperature.
 */
public class MeterEast extends MeterCenter
{
	public MeterEast()
	{
		super(new String[]{"Battery Level", "Temperature"}, new String[]{" %", " \u00B0C"});
		setPreferredSize(new Dimension(200, 0));
	}

	String[] readings()
	{
		return new String[]{""+InputThread.meter_batterylevel, ""+InputThread.meter_temperature};
	}
}
