/*
 * Drives Display end to end through its Swing components. It writes by hand the files under
 * JSystem and JLog that the monitor would write, then waits for the meters, the event window, the
 * countdown window and the configuration, log and mail dialogs to react, and reads back the files
 * those dialogs save. Helpers find windows by title and walk component trees to read label text
 * and click buttons. Clicks that open a modal dialog go through invokeLater, so the test thread is
 * free to answer the dialog. The order of the tests matters, because later tests rely on the
 * readings, settings and window left by earlier ones.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The window as a user runs it (under Xvfb), with the service's files written by hand and the card
 * stand-in on 127.0.0.1 for the Self Test. The tests share one window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DisplayTest
{
	static final String CONFIG = "file 127.0.0.1 Shutdown 200 111 2";
	static CardStub card;
	static JFrame display;

	@BeforeAll
	static void start() throws Exception
	{
		// Display reads JSystem and JLog relative to the working directory, not under EXT, so
		// these folders are cleared here to start empty.
		for (String folder : new String[]{"JSystem", "JLog", "JMail"})
			TestSupport.delete(folder);
		TestSupport.write("JSystem/LANCard.bak", CONFIG);
		TestSupport.write("card.state", "");
		card = new CardStub("127.0.0.1", new File("card.state"));
		Display.main(new String[0]);
		// frame() matches visible windows only, so display is null, and every later test fails, if
		// the main window is not showing when main returns.
		display = (JFrame) frame("UPSMON SNMPCard 1.0");
	}

	@AfterAll
	static void stopCard() throws Exception
	{
		card.close();
	}

	static Window frame(String title)
	{
		// Frames and dialogs keep their titles in different classes, so both are checked; any
		// other window compares against null and never matches. The first visible match is
		// returned.
		for (Window w : Window.getWindows())
			if (w.isVisible() && title.equals(w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null))
				return w;
		return null;
	}

	static List<Component> all(Container c)
	{
		List<Component> list = new ArrayList<Component>();
		for (Component child : c.getComponents())
		{
			list.add(child);
			// The walk is depth first, so labels come in the order their components were added,
			// which the exact label strings in the tests rely on.
			if (child instanceof Container)
				list.addAll(all((Container) child));
		}
		return list;
	}

	static String labels(Container c)
	{
		StringBuilder text = new StringBuilder();
		for (Component child : all(c))
			if (child instanceof JLabel && ((JLabel) child).getText() != null)
				text.append(((JLabel) child).getText()).append('|');
		return text.toString();
	}

	static AbstractButton button(Container c, String text)
	{
		for (Component child : all(c))
			if (child instanceof AbstractButton && ((AbstractButton) child).getText().trim().equals(text))
				return (AbstractButton) child;
		return null;
	}

	/** Clicks an entry of the Function menu, as a user does. */
	static void menu(String item) throws Exception
	{
		// Runs on the event thread and waits, so the menu's action has finished before the test
		// goes on; the item is looked up in the popup of the first menu.
		SwingUtilities.invokeAndWait(() -> button(display.getJMenuBar().getMenu(0).getPopupMenu(), item).doClick());
	}

	/** Clicks a button that may open a modal dialog, so the click does not wait for it. */
	static void click(AbstractButton b)
	{
		// invokeAndWait would block here until the modal dialog opened by the click was closed.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits for a modal dialog, then closes it with the given button, or with its own OK. */
	static String answer(String title, String buttonText) throws Exception
	{
		// Gives the dialog up to five seconds to appear, and reads its labels before the click
		// closes it.
		assertTrue(TestSupport.waitFor(5, () -> frame(title) != null), title);
		Window dialog = frame(title);
		String text = labels(dialog);
		SwingUtilities.invokeAndWait(() -> button(dialog, buttonText).doClick());
		return text;
	}

	@Test
	@Order(1)
	void theMetersShowTheReadingsOfFileDoc() throws Exception
	{
		// Frequency is the fourth token but the third meter, because MeterCenter shows input and
		// output voltage, frequency and load, and MeterEast then shows battery level and
		// temperature.
		TestSupport.write("JSystem/file.doc", "230 229 35 50.0 28 100");

		assertTrue(TestSupport.waitFor(4, () -> labels(display).equals("230 V|229 V|50.0 Hz|35 %|100 %|28 \u00B0C|")), labels(display));
	}

	@Test
	@Order(2)
	void eachEventIsShownAndADisconnectionStopsTheMetersUntilTheMonitorStarts() throws Exception
	{
		TestSupport.write("JSystem/Message.bak", "Power_Failure");
		assertTrue(TestSupport.waitFor(3, () -> frame("UPSMON Event") != null && labels(frame("UPSMON Event")).equals("Power Failure|")));
		// The test also waits for Message.bak to be emptied once the event has been taken.
		assertTrue(TestSupport.waitFor(3, () -> TestSupport.text("JSystem/Message.bak").isEmpty()));

		TestSupport.write("JSystem/Message.bak", "Disconnection");
		// A disconnection zeroes all six meters. The pause after it shows that InputThread no
		// longer rereads file.doc, which still holds the earlier readings.
		assertTrue(TestSupport.waitFor(4, () -> labels(display).equals("0 V|0 V|0.0 Hz|0 %|0 %|0 \u00B0C|")), labels(display));
		Thread.sleep(1500);
		assertTrue(labels(display).startsWith("0 V"), "reading stops");

		TestSupport.write("JSystem/Message.bak", "Start_Monitor");
		assertTrue(TestSupport.waitFor(4, () -> labels(display).startsWith("230 V")), labels(display));
	}

	@Test
	@Order(3)
	void theCountdownWindowFollowsTheCountAndHidesAtZero() throws Exception
	{
		TestSupport.write("JSystem/countdownsec.bak", "17");
		// The count is its own label in the countdown window, so it is matched with '|' on both
		// sides.
		assertTrue(TestSupport.waitFor(3, () -> frame("UPSMON Event : OS Shutdown") != null && labels(frame("UPSMON Event : OS Shutdown")).contains("|17|")));

		TestSupport.write("JSystem/countdownsec.bak", "0");
		assertTrue(TestSupport.waitFor(3, () -> frame("UPSMON Event : OS Shutdown") == null));
	}

	@Test
	@Order(4)
	void configurationSavesAValidLineAndRefusesABadOne() throws Exception
	{
		// The dialog must still open when LANCard.bak is empty.
		TestSupport.write("JSystem/LANCard.bak", "");
		menu("Configuration");
		assertNotNull(frame(" Configuration "), "opens on an empty LANCard.bak");
		SwingUtilities.invokeAndWait(SysConfiguration.b2::doClick);

		TestSupport.write("JSystem/LANCard.bak", CONFIG);
		menu("Configuration");
		// textf1 and textf3 hold the fourth and sixth tokens of the saved line, so 200 becomes 30
		// and 2 becomes 5.
		SysConfiguration.textf1.setText("30");
		SysConfiguration.textf3.setText("5");
		SwingUtilities.invokeAndWait(SysConfiguration.b1::doClick);
		assertEquals("file 127.0.0.1 Shutdown 30 111 5", TestSupport.read("JSystem/LANCard.bak"));
		assertNull(frame(" Configuration "));

		menu("Configuration");
		assertEquals("30", SysConfiguration.textf1.getText());
		// A delay that is not a number brings up the warning and leaves the saved line unchanged.
		SysConfiguration.textf1.setText("3a");
		click(SysConfiguration.b1);
		assertEquals("Input Error : Only For Number Input|", answer("Warning Message", "OK"));
		assertEquals("file 127.0.0.1 Shutdown 30 111 5", TestSupport.read("JSystem/LANCard.bak"));
		SwingUtilities.invokeAndWait(SysConfiguration.b2::doClick);
	}

	@Test
	@Order(5)
	void theLogListsAMonthsEventsAndClearsThem() throws Exception
	{
		// month(0) and month(1) give the file names of this month's log and the next one; the
		// combo box is stepped by one, wrapping from the twelfth month to the first, to show the
		// other log.
		String log = "JLog/" + TestSupport.month(0), other = "JLog/" + TestSupport.month(1);
		TestSupport.write(log, "UPSMON_Start\tThu_Dec_17_10:00:00_UTC_2026\nPower_Failure\tThu_Dec_17_10:05:00_UTC_2026\n");
		TestSupport.write(other, "Normal\tSun_Jan_03_08:00:00_UTC_2027\n");
		menu("Log");
		assertEquals(2, UPSEvent.t.getRowCount());
		// The No. column counts from 1, and the time comes back with MyEventTable's '_' turned
		// into spaces.
		assertEquals("2", UPSEvent.t.getValueAt(1, 0));
		assertEquals("Power_Failure", UPSEvent.t.getValueAt(1, 1));
		assertEquals("Thu Dec 17 10:05:00 UTC 2026", UPSEvent.t.getValueAt(1, 2));

		JComboBox<?> month = (JComboBox<?>) all(UPSEvent.upseventJF.getContentPane()).stream().filter(c -> c instanceof JComboBox).findFirst().get();
		SwingUtilities.invokeAndWait(() -> month.setSelectedIndex((month.getSelectedIndex() + 1) % 12));
		assertEquals(1, UPSEvent.t.getRowCount());
		assertEquals("Normal", UPSEvent.t.getValueAt(0, 1));

		// Clear asks for confirmation and empties only the log on show, which is the next month's,
		// so this month's events stay.
		click(button(UPSEvent.upseventJF, "Clear"));
		assertTrue(answer("Confirm Dialog", "Clear").contains("Do you want to clear up the UPS Events of"));
		assertTrue(TestSupport.waitFor(2, () -> UPSEvent.t.getRowCount() == 0));
		assertEquals("", TestSupport.read(other));
		assertFalse(TestSupport.read(log).isEmpty());
		SwingUtilities.invokeAndWait(button(UPSEvent.upseventJF, "Close")::doClick);
	}

	@Test
	@Order(6)
	void mailSettingsAreSavedAndAReceiverWithoutAtIsRefused() throws Exception
	{
		menu("E-Mail");
		SwingUtilities.invokeAndWait(() -> {
			SMTPMail.hostField.setText("127.0.0.1");
			SMTPMail.fromField.setText("ups@example.com");
			SMTPMail.toField.setText("admin");
			SMTPMail.power_failureJC.setSelected(true);
			SMTPMail.power_failureJT.setText("Power failed");
		});
		click(SMTPMail.okJB);
		assertEquals("Error of * input Field.|", answer("Warning Message", "OK"));
		assertFalse(new File("JMail/0.bak").exists());

		SwingUtilities.invokeAndWait(() -> SMTPMail.toField.setText("admin@example.com;boss@example.com"));
		SwingUtilities.invokeAndWait(SMTPMail.okJB::doClick);
		// Receivers typed with ';' are saved joined by ','; host, sender and receivers come first,
		// and the empty account fields follow as blank lines.
		assertEquals("127.0.0.1\nups@example.com\nadmin@example.com,boss@example.com\n\n", TestSupport.read("JMail/0.bak"));
		assertEquals("Power failed", TestSupport.read("JMail/5.bak"), "the fifth template, Power_Failure's");
		assertEquals("", TestSupport.read("JMail/1.bak"));
	}

	@Test
	@Order(7)
	void selfTestReachesTheCard() throws Exception
	{
		menu("Self Test");

		// Self Test sends one SNMP set request to the card, and CardStub keeps each set it
		// receives in sets.
		assertTrue(TestSupport.waitFor(3, () -> card.sets.size() == 1));
		// The value written to upsTestId is itself an object identifier.
		assertEquals("1.3.6.1.2.1.33.1.7.1.0 = 1.3.6.1.2.1.33.1.7.7.0", card.sets.get(0).toString(), "upsTestId");
	}
}
