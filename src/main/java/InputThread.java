import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * While readBO holds, reads the six readings of JSystem/file.doc into the meter fields once a
 * second. MessageThread turns readBO off on a lost connection and on again when it returns.
 */
public class InputThread extends Thread
{
	public static boolean readBO = true;
	public static int meter_ipvoltage, meter_opvoltage, meter_loadlevel, meter_temperature, meter_batterylevel;
	public static double meter_ipfrequency;

	public void run()
	{
		while(true)
		{
			try
			{
				if(readBO)
				{
					BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("JSystem"+System.getProperty("file.separator")+"file.doc")));
					String temp = br.readLine();
					br.close();
					// An empty file leaves the meters as they are.
					if(temp != null && temp.length() != 0)
					{
						StringTokenizer st = new StringTokenizer(temp);
						meter_ipvoltage = Integer.parseInt(st.nextToken());
						meter_opvoltage = Integer.parseInt(st.nextToken());
						meter_loadlevel = Integer.parseInt(st.nextToken());
						meter_ipfrequency = Double.parseDouble(st.nextToken());
						meter_temperature = Integer.parseInt(st.nextToken());
						meter_batterylevel = Integer.parseInt(st.nextToken());
					}
				}
			}
			catch(Exception e)
			{
				System.err.println("Exception : Class InputThread : run() : e : "+e);
			}

			try
			{
				sleep(1000);
			}
			catch(Exception e)
			{
				System.err.println("Exception : Class InputThread : run() : e1 : "+e);
			}
		}
	}
}
