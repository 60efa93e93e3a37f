package com.dlsc.djt.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DjtUtilitiesTest {

	static class Num implements DjtSortable {
		final int n;
		Num(int n) { this.n = n; }
		public int compareTo(DjtSortable s) { return n - ((Num) s).n; }
	}

	@Test
	public void sortsEveryKindBothWays() {
		assertArrayEquals(new int[] {1, 2, 3, 5, 8}, DjtSort.qsort(new int[] {5, 3, 8, 1, 2}));
		assertArrayEquals(new int[] {8, 5, 3, 2, 1}, DjtSort.qsort(new int[] {5, 3, 8, 1, 2}, false));
		assertArrayEquals(new String[] {"a", "b", "c"}, DjtSort.qsort(new String[] {"c", "a", "b"}));
		assertArrayEquals(new String[] {"c", "b", "a"}, DjtSort.qsort(new String[] {"a", "c", "b"}, false));
		DjtSortable[] nums = DjtSort.qsort(new DjtSortable[] {new Num(4), new Num(9), new Num(1)}, false);
		assertEquals(9, ((Num) nums[0]).n);
		assertEquals(1, ((Num) nums[2]).n);
		Vector v = new Vector(Arrays.asList(new Num(3), new Num(1), new Num(2)));
		DjtSort.qsort(v);
		assertEquals(1, ((Num) v.get(0)).n);
		assertEquals(3, ((Num) v.get(2)).n);
	}

	@Test
	public void onOffThreadTogglesUntilStopped() throws Exception {
		Vector<Boolean> got = new Vector<>();
		DjtOnOffThread thread = new DjtOnOffThread(10);
		thread.add(got::add);
		thread.start();
		Thread.sleep(200);
		thread.stopThread();
		thread.join(1000);
		assertFalse(thread.isAlive());
		assertTrue(got.size() >= 4);
		assertEquals(Boolean.TRUE, got.get(0));
		assertEquals(Boolean.FALSE, got.get(1));
	}
}
