import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

/**
 * Receives the card's GetResponses on StartPacketAPP's socket, rewrites file.doc with the six
 * readings and records the UPS events that the readings show.
 */
public class ReceivePacketAPP extends Thread
{
	public static EventRecord ERapp = null;
	/**
	 * True while the UPS runs on battery; a running CountDownUPS ends when it turns false.
	 */
	public static boolean powerfailBO = false;
	/**
	 * 1 while the battery status is low (3) or depleted (4), else 0.
	 */
	public static int lowbatteryINT = 0;
	/**
	 * The output source before the first reading counts as 3, normal.
	 */
	static int source = 3;
	static int testresult = 0;
	DatagramSocket dsSocket = null;

	public ReceivePacketAPP(DatagramSocket dsSocket)
	{
		this.dsSocket = dsSocket;
	}

	public void run()
	{
		byte[] buf = new byte[1500];
		while(true)
		{
			try
			{
				DatagramPacket dpReceive = new DatagramPacket(buf, buf.length);
				dsSocket.receive(dpReceive);
				int[] value = decode(buf, dpReceive.getLength());
				if(value != null)
					reading(value);
			}
			catch(Exception e)
			{
				System.err.println("Exception : Class ReceivePacketAPP : run() : e : "+e);
			}
		}
	}

	/**
	 * Returns the values of StartPacketAPP.OID from a GetResponse with no error, or null. The
	 * sequences are read into; of the other elements the fourth is the error-status, and each OID
	 * is followed by its value.
	 */
	static int[] decode(byte[] b, int len)
	{
		int[] value = new int[StartPacketAPP.OID.length];
		int found = 0, count = 0, errorstatus = -1, index = -1;
		boolean response = false;
		int i = 0;
		while(i < len)
		{
			int tag = b[i++] & 0xFF;
			int l = b[i++] & 0xFF;
			if(l > 0x80)
			{
				int n = l - 0x80;
				for(l = 0; n > 0; n--)
					l = (l << 8) | (b[i++] & 0xFF);
			}
			if(tag == 0xA2)
				response = true;
			if(tag == 0x30 || tag == 0xA2)
				continue;
			if(tag == 0x06)
			{
				index = -1;
				for(int k=0; k<value.length; k++)
					if(Arrays.equals(Arrays.copyOfRange(b, i, i+l), StartPacketAPP.oid(StartPacketAPP.OID[k])))
						index = k;
			}
			else if(count == 3 || index >= 0)
			{
				int v = b[i];
				for(int k=1; k<l; k++)
					v = (v << 8) | (b[i+k] & 0xFF);
				if(count == 3)
					errorstatus = v;
				else
				{
					value[index] = v;
					found++;
					index = -1;
				}
			}
			count++;
			i += l;
		}
		return (response && errorstatus == 0 && found == value.length) ? value : null;
	}

	/**
	 * Writes file.doc (input and output voltage, load, frequency in Hz, temperature, battery level)
	 * and records the events of a changed output source and of a battery test that starts.
	 */
	static void reading(int[] v)
	{
		try
		{
			String line = v[0]+" "+v[1]+" "+v[2]+" "+(v[3]/10)+"."+(v[3]%10)+" "+v[4]+" "+v[5];
			FileOutputStream fos = new FileOutputStream("EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+"file.doc", false);
			fos.write(line.getBytes());
			fos.close();
		}
		catch(Exception e)
		{
			System.err.println("Exception : Class ReceivePacketAPP : reading() : e : "+e);
		}

		lowbatteryINT = (v[6] == 3 || v[6] == 4) ? 1 : 0;

		if(v[7] != source)
		{
			if(source == 5)
			{
				powerfailBO = false;
				record("Power_Restore");
			}
			// 2 (none) records nothing itself: the countdown records UPS_OFF.
			if(source == 2)
				record("UPS_ON");
			source = v[7];
			if(source == 1)
				record("UPS_Failed");
			else if(source == 3)
				record("Normal");
			else if(source == 4)
				record("Bypass");
			else if(source == 5)
			{
				powerfailBO = true;
				record("Power_Failure");
				// The constructor reads LANCard.bak, which sets osshutdownBO to the power-failure shutdown flag.
				CountDownUPS CDApp = new CountDownUPS(0);
				if("1".equals(CountDownUPS.osshutdownBO))
					CDApp.start();
			}
			else if(source == 6)
				record("Boost");
			else if(source == 7)
				record("Buck");
		}

		// 5 is a test in progress.
		if(v[8] == 5 && testresult != 5)
			record("UPS_Battery_Test");
		testresult = v[8];
	}

	static void record(String event)
	{
		System.out.println("UPSMON : "+event.replace('_', ' '));
		ERapp = new EventRecord(event);
	}
}
