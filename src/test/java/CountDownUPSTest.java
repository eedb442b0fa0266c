/*
 * Runs CountDownUPS directly against the files under EXT. Each test starts from
 * TestSupport.firstRun and a LANCard.bak with delays of 200 seconds and 3 minutes, and then drives
 * the countdown through ReceivePacketAPP's static power-failure and low-battery flags.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The countdown's own rules, and its main that prints the configured delays. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CountDownUPSTest
{
	@BeforeEach
	void install() throws Exception
	{
		TestSupport.firstRun();
		TestSupport.write("EXT/JSystem/LANCard.bak", "file 127.0.0.1 Shutdown 200 111 3");
	}

	/** First, while no earlier settings have set the flags that a short flag token leaves unread. */
	@Test
	@Order(1)
	void aZeroDelayAndAOneFlagTokenStillShutTheComputerDown() throws Exception
	{
		TestSupport.write("EXT/JSystem/LANCard.bak", "file 127.0.0.1 Shutdown 0 1 3");
		new File("EXT/DownOS").mkdir();
		// The countdown runs the program copied from the stubs folder, and the test takes the
		// OFF.log it leaves as proof that the program ran.
		Files.copy(Paths.get(System.getProperty("stubs"), "OFF.EXE"), Paths.get("EXT/DownOS/OFF.EXE"));
		new File("EXT/DownOS/OFF.EXE").setExecutable(true);
		ReceivePacketAPP.powerfailBO = true;
		// Argument 0 is what ReceivePacketAPP passes on a power failure; powerfailBO is set first,
		// since the countdown ends when it turns false.
		CountDownUPS countdown = new CountDownUPS(0);
		countdown.start();

		assertTrue(TestSupport.waitFor(6, () -> new File("EXT/DownOS/OFF.log").exists()), "OFF.EXE runs");
		assertTrue(TestSupport.read("EXT/JLog/" + TestSupport.month(0)).startsWith("OS_Start_Shutdown\t"));
		countdown.join(5000);
		assertEquals("0", TestSupport.read("EXT/JSystem/countdownsec.bak"));
	}

	@Test
	void mainPrintsTheConfiguredDelays()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes the captured text complete when main returns, and the finally block
		// restores the real stream even if main throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			CountDownUPS.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}

		// 200 and 3 are the fourth and sixth tokens of the LANCard.bak written in install;
		// carriage returns are dropped so the check holds with any line separator.
		assertEquals("UPSMON : 200 secs OS shutdown delay\nUPSMON : 3 mins UPS shutdown delay\n", printed.toString().replace("\r", ""));
	}

	@Test
	void aLowBatteryCutsTheCountToFiveSeconds() throws Exception
	{
		ReceivePacketAPP.powerfailBO = true;
		ReceivePacketAPP.lowbatteryINT = 1;
		CountDownUPS countdown = new CountDownUPS(0);
		countdown.start();

		// With lowbatteryINT at 1 the count falls from 200 to five seconds, so countdownsec.bak
		// reads 4 within the wait.
		assertTrue(TestSupport.waitFor(4, () -> TestSupport.text("EXT/JSystem/countdownsec.bak").equals("4")));
		assertTrue(TestSupport.read("EXT/JLog/" + TestSupport.month(0)).startsWith("UPS_Battery_Low\t"));

		// Clearing the flag ends the countdown, which then writes 0 before the thread finishes.
		ReceivePacketAPP.powerfailBO = false;
		countdown.join(3000);
		assertFalse(countdown.isAlive());
		assertEquals("0", TestSupport.read("EXT/JSystem/countdownsec.bak"));
	}
}
