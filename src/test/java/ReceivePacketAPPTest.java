/*
 * Feeds ReceivePacketAPP.reading nine-value readings directly, with no socket, and reads back this
 * month's log and file.doc. reading keeps the last output source and test result in static fields,
 * so the events recorded depend on the order of the calls.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules by which the card's readings become events and flags. */
class ReceivePacketAPPTest
{
	@BeforeEach
	void install()
	{
		TestSupport.firstRun();
	}

	/** A reading of a healthy UPS but for the given battery status, output source and test result. */
	static int[] reading(int battery, int source, int test)
	{
		// 499 is the frequency in tenths of a hertz, written to file.doc as 49.9.
		return new int[]{230, 229, 35, 499, 28, 100, battery, source, test};
	}

	static List<String> events() throws Exception
	{
		List<String> events = new ArrayList<String>();
		for (String line : TestSupport.read("EXT/JLog/" + TestSupport.month(0)).split("\n"))
			events.add(line.split("\t")[0]);
		return events;
	}

	@Test
	void eachOutputSourceRecordsItsEvent() throws Exception
	{
		// The first 3 equals the starting source and records nothing. Leaving 2 records UPS_ON
		// before the new source's event, and a repeated 5 records nothing.
		for (int source : new int[]{3, 4, 6, 7, 1, 2, 3, 5, 5, 3})
			ReceivePacketAPP.reading(reading(2, source, 6));

		assertEquals(List.of("Bypass", "Boost", "Buck", "UPS_Failed", "UPS_ON", "Normal", "Power_Failure", "Power_Restore", "Normal"), events());
		assertEquals("230 229 35 49.9 28 100", TestSupport.read("EXT/JSystem/file.doc"));
	}

	@Test
	void lowOrDepletedBatterySetsB6AndATestStartingIsRecordedOnce() throws Exception
	{
		// Battery statuses 3 and 4 both set the flag and 2 clears it; the test result 5 is
		// recorded only when it first appears, not on the repeat.
		ReceivePacketAPP.reading(reading(3, 3, 6));
		assertEquals(1, ReceivePacketAPP.lowbatteryINT);
		ReceivePacketAPP.reading(reading(4, 3, 5));
		assertEquals(1, ReceivePacketAPP.lowbatteryINT);
		ReceivePacketAPP.reading(reading(2, 3, 5));
		assertEquals(0, ReceivePacketAPP.lowbatteryINT);

		assertEquals(List.of("UPS_Battery_Test"), events());
	}
}
