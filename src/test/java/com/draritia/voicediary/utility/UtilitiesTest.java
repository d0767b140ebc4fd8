/*
 * Checks the player's time labels and the percent and position conversions at their edges.
 */
package com.draritia.voicediary.utility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilitiesTest {
	private final Utilities utils = new Utilities();

	@Test
	public void timerShowsMinutesAndFromAnHourOnHours() {
		assertEquals("0:00", utils.milliSecondsToTimer(0));
		// 3599999 ms is 3599 whole seconds, shown as 59:59; the hour form starts at 3600 seconds.
		assertEquals("59:59", utils.milliSecondsToTimer(3_599_999));
		assertEquals("1:00:05", utils.milliSecondsToTimer(3_605_000));
	}

	@Test
	public void progressAndPositionConvertBothWays() {
		assertEquals(0, (int) utils.getProgressPercentage(0, 60_000));
		assertEquals(100, (int) utils.getProgressPercentage(60_000, 60_000));
		assertEquals(0, utils.progressToTimer(0, 60_000));
		assertEquals(60_000, utils.progressToTimer(100, 60_000));
		// 75 percent of two hours, 7200000 ms, is 5400000 ms.
		assertEquals(5_400_000, utils.progressToTimer(75, 7_200_000));
	}
}
