/*
 * Checks three utilities. DjtSort.qsort sorts int, String and DjtSortable arrays and a Vector,
 * ascending by default and descending when false is passed. DjtImageLoader reads a large PNG from
 * a compressed jar. DjtOnOffThread passes alternating values to a listener until it is stopped.
 */
package com.dlsc.djt.util;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.Test;

public class DjtUtilitiesTest {

	static class Num implements DjtSortable {
		final int n;
		Num(int n) { this.n = n; }
		/**
		 * Orders by n, so the descending call must put 9 first and 1 last.
		 */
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
	public void loadsWholeImageFromCompressedJar() throws Exception {
		// Random pixels from a fixed seed keep the PNG from shrinking to a few bytes, so the entry
		// is large and the whole stream must be read.
		BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				noise.setRGB(x, y, random.nextInt());
		File jar = File.createTempFile("images", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The owner class goes into the jar so that its resource lookup finds noise.png in the
			// same package there.
			out.putNextEntry(new ZipEntry("com/dlsc/djt/util/DjtInterval.class"));
			out.write(Files.readAllBytes(new File(DjtInterval.class.getResource("DjtInterval.class").toURI()).toPath()));
			out.putNextEntry(new ZipEntry("com/dlsc/djt/util/noise.png"));
			ImageIO.write(noise, "png", out);
		}
		// A null parent stops the loader from asking the test classpath, so both the class and the
		// image come from the jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null)) {
			Class<?> owner = loader.loadClass("com.dlsc.djt.util.DjtInterval");
			Image image = DjtImageLoader.load("noise.png", owner, new JPanel(), true);
			BufferedImage drawn = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
			drawn.getGraphics().drawImage(image, 0, 0, null);
			// The bottom-right pixel comes at the end of the image data, so it matches only when
			// the image was loaded completely.
			assertEquals(noise.getRGB(299, 299), drawn.getRGB(299, 299));
		}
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
		// About 200 ms of running must give at least four callbacks, starting with true and then
		// false.
		assertTrue(got.size() >= 4);
		assertEquals(Boolean.TRUE, got.get(0));
		assertEquals(Boolean.FALSE, got.get(1));
	}
}
