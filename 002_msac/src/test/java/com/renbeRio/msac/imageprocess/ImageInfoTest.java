package com.renbeRio.msac.imageprocess;

import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;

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
		ImageIO.write(new BufferedImage(180, 160, BufferedImage.TYPE_INT_RGB), "gif", f);
		assertFalse(new ImageInfo(f.getPath()).getAllowableFormat());
	}
}
