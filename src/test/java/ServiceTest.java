/*
 * Runs the whole service once, in the order of the tests. makedirectory lays out EXT, and main
 * then takes the console answers and starts polling. After that the output source in card.state is
 * changed to drive power failures, restores and a shutdown countdown, while the log, file.doc,
 * countdownsec.bak and the set requests kept by CardStub are checked. The card's state file is
 * copied from the stubs folder and rewritten between tests, and the card is closed and reopened to
 * exercise the connection watch. Later tests rely on the settings, flags and log lines the earlier
 * ones leave.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The service as a user runs it: first-run layout, console settings and start, then card
 * monitoring, power failures and the connection watch against the card stand-in on 127.0.0.1.
 * The tests follow one another in a single run of the service.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServiceTest
{
	static final String SYS = "EXT/JSystem/", SOURCE = "1.3.6.1.2.1.33.1.4.1.0";
	static final String STATE = "card.state";
	static CardStub card;

	@BeforeAll
	static void install() throws Exception
	{
		TestSupport.delete("EXT");
		// The countdown runs the OFF.EXE copied into EXT/DownOS at its end, and the OFF.log it
		// leaves shows that it ran.
		new File("EXT/DownOS").mkdirs();
		Files.copy(Paths.get(System.getProperty("stubs"), "OFF.EXE"), Paths.get("EXT/DownOS/OFF.EXE"));
		new File("EXT/DownOS/OFF.EXE").setExecutable(true);
		Files.copy(Paths.get(System.getProperty("stubs"), STATE), Paths.get(STATE), StandardCopyOption.REPLACE_EXISTING);
		card = new CardStub("127.0.0.1", new File(STATE));
	}

	@AfterAll
	static void stopCard() throws Exception
	{
		card.close();
	}

	static void outputSource(int source) throws Exception
	{
		String state = TestSupport.read(STATE);
		// Replaces the single digit after the output-source OID's '='; the dots are escaped so
		// that they match only dots.
		TestSupport.write(STATE, state.replaceAll(SOURCE.replace(".", "\\.") + "=\\d", SOURCE + "=" + source));
	}

	static String log()
	{
		return TestSupport.text("EXT/JLog/" + TestSupport.month(0));
	}

	/** The events of this month's log, in order. */
	static List<String> events()
	{
		List<String> events = new ArrayList<String>();
		// An empty log still gives one entry, the empty string, since split returns the whole
		// text.
		for (String line : log().split("\n"))
			events.add(line.split("\t")[0]);
		return events;
	}

	@Test
	@Order(1)
	void firstRunLaysOutTheFolders()
	{
		UPSMON_SNMPCard.makedirectory();

		for (String month : new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"})
			assertTrue(new File("EXT/JLog/" + month + ".log").exists(), month);
		for (int i = 0; i <= 14; i++)
			assertTrue(new File("EXT/JMail/" + i + ".bak").exists(), i + ".bak");
		assertTrue(new File(SYS + "LANCard.bak").exists());
		assertEquals("public", TestSupport.text(SYS + "Community.bak"));
	}

	@Test
	@Order(2)
	void consoleAnswersAreSavedAndTheServiceStarts() throws Exception
	{
		String nextMonth = TestSupport.month(1);
		TestSupport.write("EXT/JLog/" + nextMonth, "Normal\told\n");
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The answers are read in order: a blank address is asked for again, then the address is
		// given, and blank answers keep the default delays that appear in the saved line.
		System.setIn(TestSupport.console("", "127.0.0.1", "", "", ""));
		System.setOut(new PrintStream(printed, true));
		try
		{
			UPSMON_SNMPCard.main(new String[0]);
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}

		assertEquals(2, printed.toString().split("insert the SNMPCard IP address").length - 1, "a blank address is asked again");
		assertEquals("file 127.0.0.1 Shutdown 200 111 2", TestSupport.read(SYS + "LANCard.bak"));
		assertTrue(log().startsWith("UPSMON_Start\t"), log());
		assertEquals("", TestSupport.read("EXT/JLog/" + nextMonth), "next month's log is emptied");
		assertEquals("127.0.0.1", MainFrame.addressST);
	}

	@Test
	@Order(3)
	void readingsAreWrittenAndAPowerFailureIsLoggedAndRestored() throws Exception
	{
		// file.doc holds the card's first reading as reading() writes it, with the frequency
		// already in hertz.
		assertTrue(TestSupport.waitFor(5, () -> TestSupport.text(SYS + "file.doc").equals("230 229 35 50.0 28 100")));

		outputSource(5);
		assertTrue(TestSupport.waitFor(5, () -> log().contains("Power_Failure\t")), log());
		assertTrue(ReceivePacketAPP.powerfailBO);
		// the 200-second countdown of the settings above runs
		assertTrue(TestSupport.waitFor(5, () -> TestSupport.text(SYS + "countdownsec.bak").matches("19\\d")));

		outputSource(3);
		assertTrue(TestSupport.waitFor(5, () -> log().contains("Normal\t")), log());
		assertFalse(ReceivePacketAPP.powerfailBO);
		// a restore ends the count and writes 0
		assertTrue(TestSupport.waitFor(4, () -> TestSupport.text(SYS + "countdownsec.bak").equals("0")));
		// Power_Restore comes before Normal because reading handles leaving source 5 before it
		// records the new source.
		assertEquals(List.of("UPSMON_Start", "Power_Failure", "Power_Restore", "Normal"), events());
	}

	@Test
	@Order(4)
	void aCountdownShutsTheUpsAndTheComputerDown() throws Exception
	{
		// A two-second OS delay and a two-minute UPS delay make the countdown end well within the
		// 20-second wait below.
		TestSupport.write(SYS + "LANCard.bak", "file 127.0.0.1 Shutdown 2 111 2");
		outputSource(5);

		assertTrue(TestSupport.waitFor(20, () -> new File("EXT/DownOS/OFF.log").exists()), "OFF.EXE runs");
		assertEquals(2, card.sets.size());
		// The startup delay of -1 is set first, then the shutdown delay in seconds: 2 minutes
		// times 60 gives 120.
		assertEquals("1.3.6.1.2.1.33.1.8.3.0 = -1", card.sets.get(0).toString(), "upsStartupAfterDelay");
		assertEquals("1.3.6.1.2.1.33.1.8.2.0 = 120", card.sets.get(1).toString(), "upsShutdownAfterDelay, 2 minutes");
		outputSource(3);
		// Nine lines: the four left by the last test, then these five.
		assertTrue(TestSupport.waitFor(5, () -> events().size() == 9), log());
		assertEquals(List.of("Power_Failure", "OS_Start_Shutdown", "UPS_OFF", "Power_Restore", "Normal"), events().subList(4, 9));
	}

	@Test
	@Order(5)
	void aSilentCardIsLoggedAsDisconnectionAndItsReturnAsStartMonitor() throws Exception
	{
		card.close();
		// The test allows up to 75 seconds for a card that no longer answers to be logged;
		// reopening the card on the same state file must then log Start_Monitor.
		assertTrue(TestSupport.waitFor(75, () -> log().contains("Disconnection\t")), log());
		assertFalse(log().contains("Start_Monitor"));

		card = new CardStub("127.0.0.1", new File(STATE));
		assertTrue(TestSupport.waitFor(5, () -> log().contains("Start_Monitor\t")), log());
	}
}
