/*
 * Checks the schedule request's layout: a little-endian int, then 7 × 48 bytes for half-hour
 * slots, Sunday first, with slots marked from the start time up to but not including the stop
 * time.
 */
package com.solnovan.solnoVan;

import static org.junit.Assert.*;

import com.solnovan.solnoVan.common.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AVIOCTRLDEFsTest {

	/** The slots (Sunday 0 .. Saturday 6, half hours 0 .. 47) that a schedule sets. */
	private static String slots(byte[] data) {
		// Every byte set to 1 after the leading int is written as day:slot; for example, index 290
		// gives (290-4)/48 = 5 and (290-4)%48 = 46, so "5:46".
		StringBuilder set = new StringBuilder();
		for (int i = 4; i < data.length; i++) {
			if (data[i] == 1) {
				set.append((i - 4) / 48).append(':').append((i - 4) % 48).append(' ');
			}
		}
		return set.toString().trim();
	}

	@Test
	public void scheduleMarksTheHalfHoursOfEachDayUpTo2400() {
		ArrayList<String> oneDay = new ArrayList<String>(Arrays.asList("Sunday07:30——08:30"));
		byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleReq.parseContent(1, oneDay, RuntimeEnvironment.getApplication());
		assertEquals(4 + 7 * 48, data.length);
		assertEquals(1, Packet.byteArrayToInt_Little(data, 0));
		// 07:30 is slot (7×60+30)/30 = 15 and 08:30 is slot 17, so slots 15 and 16 are set.
		assertEquals("0:15 0:16", slots(data));

		ArrayList<String> days = new ArrayList<String>(Arrays.asList("Friday23:00——24:00",
				"Saturday00:00——24:00", "Monday00:00——00:30"));
		data = AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleReq.parseContent(0, days, RuntimeEnvironment.getApplication());
		assertEquals(0, Packet.byteArrayToInt_Little(data, 0));
		String set = slots(data);
		// Monday 00:00–00:30 gives 1:0, Friday 23:00–24:00 gives 5:46 and 5:47, and Saturday
		// 00:00–24:00 sets all 48 of day 6, since 24:00 is slot 48.
		assertTrue(set, set.startsWith("1:0 5:46 5:47 6:0 6:1 "));
		assertTrue(set, set.endsWith(" 6:46 6:47"));
		// 1 + 2 + 48 = 51 slots in all.
		assertEquals(1 + 2 + 48, set.split(" ").length);
	}
}
