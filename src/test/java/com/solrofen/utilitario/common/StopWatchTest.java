/*
 * Checks that a StopWatch reports zero elapsed time while running, and at least the 50 slept
 * milliseconds once stopped.
 */
package com.solrofen.utilitario.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopWatchTest {

	@Test
	public void elapsedIsZeroUntilStopThenCoversTheWork() throws Exception {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		Thread.sleep(50);
		assertEquals(0, stopWatch.getElapsedTime());
		stopWatch.stop();
		assertTrue(stopWatch.getElapsedTime() >= 50);
	}
}
