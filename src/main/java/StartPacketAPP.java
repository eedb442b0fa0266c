import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Reads the card's address and community, starts ConnectionAPP and ReceivePacketAPP, then sends
 * the card one SNMPv1 GetRequest for all the readings each second.
 */
public class StartPacketAPP extends Thread
{
	/**
	 * The polled objects of the UPS-MIB (RFC 1628), in the order ReceivePacketAPP reads them.
	 */
	public static final String[] OID = {
		"1.3.6.1.2.1.33.1.3.3.1.3.1",	// upsInputVoltage.1 (V)
		"1.3.6.1.2.1.33.1.4.4.1.2.1",	// upsOutputVoltage.1 (V)
		"1.3.6.1.2.1.33.1.4.4.1.5.1",	// upsOutputPercentLoad.1 (%)
		"1.3.6.1.2.1.33.1.3.3.1.2.1",	// upsInputFrequency.1 (0.1 Hz)
		"1.3.6.1.2.1.33.1.2.7.0",		// upsBatteryTemperature.0 (C)
		"1.3.6.1.2.1.33.1.2.4.0",		// upsEstimatedChargeRemaining.0 (%)
		"1.3.6.1.2.1.33.1.2.1.0",		// upsBatteryStatus.0
		"1.3.6.1.2.1.33.1.4.1.0",		// upsOutputSource.0
		"1.3.6.1.2.1.33.1.7.3.0"};		// upsTestResultsSummary.0
	DatagramSocket dsSocket = null;
	DatagramPacket dpSend = null;

	public StartPacketAPP()
	{
		try
		{
			// Token 1 of LANCard.bak is the card's address.
			StringTokenizer st = new StringTokenizer(firstline("LANCard.bak"));
			st.nextToken();
			MainFrame.addressST = st.nextToken();
			String community = firstline("Community.bak");

			ByteArrayOutputStream varbinds = new ByteArrayOutputStream();
			for(int i=0; i<OID.length; i++)
				varbinds.write(tlv(0x30, tlv(0x06, oid(OID[i])), new byte[]{0x05, 0x00}));
			// version 1 (0), community, GetRequest with request-id 1, error-status and index 0
			byte[] request = tlv(0x30, new byte[]{0x02, 0x01, 0x00}, tlv(0x04, community.getBytes()),
				tlv(0xA0, new byte[]{0x02, 0x01, 0x01, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00}, tlv(0x30, varbinds.toByteArray())));

			dsSocket = new DatagramSocket();
			dpSend = new DatagramPacket(request, request.length, InetAddress.getByName(MainFrame.addressST), 161);
			new ConnectionAPP().start();
			new ReceivePacketAPP(dsSocket).start();
			start();
		}
		catch(Exception e)
		{
			System.err.println("Exception : Class StartPacketAPP : StartPacketAPP() : e : "+e);
		}
	}

	public void run()
	{
		while(true)
		{
			try
			{
				dsSocket.send(dpSend);
				sleep(1000);
			}
			catch(Exception e)
			{
				System.err.println("Exception : Class StartPacketAPP : run() : e : "+e);
			}
		}
	}

	static String firstline(String name) throws Exception
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+name)));
		String line = br.readLine();
		br.close();
		return line;
	}

	/**
	 * BER bytes of an OID. Its first two arcs are 1.3, and every other arc of the UPS-MIB objects
	 * is below 128, so each takes one byte.
	 */
	static byte[] oid(String dotted)
	{
		StringTokenizer st = new StringTokenizer(dotted, ".");
		byte[] b = new byte[st.countTokens()-1];
		b[0] = 0x2B;
		st.nextToken();
		st.nextToken();
		for(int i=1; i<b.length; i++)
			b[i] = (byte)Integer.parseInt(st.nextToken());
		return b;
	}

	/**
	 * One BER element: the tag, the length of the joined parts, then the parts. Lengths of 128 to
	 * 255 take the long form 0x81 and one byte.
	 */
	static byte[] tlv(int tag, byte[]... parts) throws Exception
	{
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		for(int i=0; i<parts.length; i++)
			value.write(parts[i]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if(value.size()>127)
			out.write(0x81);
		out.write(value.size());
		value.writeTo(out);
		return out.toByteArray();
	}
}
