import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Log window started on its own, before anything else has set Display's separator. */
class UPSEventTest
{
	@Test
	void startedOnItsOwnItListsAndClearsTheMonthsLog() throws Exception
	{
		String log = "JLog/" + TestSupport.month(0);
		TestSupport.write(log, "Normal\tThu_Dec_17_10:00:00_UTC_2026\n");

		UPSEvent.main(new String[0]);
		assertEquals(1, UPSEvent.t.getRowCount());

		SwingUtilities.invokeLater(DisplayTest.button(UPSEvent.upseventJF, "Clear")::doClick);
		DisplayTest.answer("Confirm Dialog", "Clear");
		assertTrue(TestSupport.waitFor(2, () -> UPSEvent.t.getRowCount() == 0));
		assertEquals("", TestSupport.read(log));
	}
}
