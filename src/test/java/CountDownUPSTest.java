import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The countdown's own rules, and its main that prints the configured delays. */
class CountDownUPSTest
{
	@BeforeEach
	void install() throws Exception
	{
		TestSupport.firstRun();
		TestSupport.write("EXT/JSystem/LANCard.bak", "file 127.0.0.1 Shutdown 200 111 3");
	}

	@Test
	void mainPrintsTheConfiguredDelays()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			CountDownUPS.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}

		assertEquals("UPSMON : 200 secs OS shutdown delay\nUPSMON : 3 mins UPS shutdown delay\n", printed.toString().replace("\r", ""));
	}

	@Test
	void aLowBatteryCutsTheCountToFiveSeconds() throws Exception
	{
		ReceivePacketAPP.powerfailBO = true;
		ReceivePacketAPP.b6 = 1;
		CountDownUPS countdown = new CountDownUPS(0);
		countdown.start();

		assertTrue(TestSupport.waitFor(4, () -> TestSupport.text("EXT/JSystem/countdownsec.bak").equals("4")));
		assertTrue(TestSupport.read("EXT/JLog/" + TestSupport.month(0)).startsWith("UPS_Battery_Low\t"));

		ReceivePacketAPP.powerfailBO = false;
		countdown.join(3000);
		assertFalse(countdown.isAlive());
		assertEquals("0", TestSupport.read("EXT/JSystem/countdownsec.bak"));
	}
}
