/*
 * Checks that ImageInfo reports a GIF file and a missing path as not allowable, and that
 * ImageRescale.reScale returns false, rather than throwing, for a file named .jpg that holds text.
 */
package com.renbeRio.msac.imageprocess;

import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageInfoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gifIsNotAllowable() throws Exception {
		File f = tmp.newFile("i.gif");
		// ImageIO writes a real 180x160 RGB image in GIF format, so the file's contents match its
		// extension.
		ImageIO.write(new BufferedImage(180, 160, BufferedImage.TYPE_INT_RGB), "gif", f);
		assertFalse(new ImageInfo(f.getPath()).getAllowableFormat());
	}

	/** a missing file or one that is no image is refused, not a crash */
	@Test
	public void missingOrUndecodableFile() throws Exception {
		assertFalse(new ImageInfo(new File(tmp.getRoot(), "missing.jpg").getPath()).getAllowableFormat());
		File f = tmp.newFile("text.jpg");
		// The .jpg extension is paired with text content, so the result must come from decoding
		// the file and not from its name.
		Files.write(f.toPath(), "not an image".getBytes("UTF-8"));
		assertFalse(new ImageRescale(200, 200).reScale(f.getPath(), new File(tmp.getRoot(), "out.jpg").getPath(), 300, 300));
	}
}
