package com.renbeRio.msac.imageprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class ImageProcessTest {

	@Test
	public void filterChangesPixelsAndIdentityDoesNot() {
		BufferedImage in = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		in.setRGB(3, 3, 0xffffff);
		ImageProcess ip = new ImageProcess();
		Vector<String> names = ip.getProcessNames();

		BufferedImage same = ip.processImage(in, names.elementAt(0));
		assertEquals(0xffffff, same.getRGB(3, 3) & 0xffffff);
		assertEquals(0, same.getRGB(4, 3) & 0xffffff);

		BufferedImage blurred = ip.processImage(in, "Blur");
		assertNotEquals(0xffffff, blurred.getRGB(3, 3) & 0xffffff);
		assertNotEquals(0, blurred.getRGB(4, 3) & 0xffffff);
	}
}
