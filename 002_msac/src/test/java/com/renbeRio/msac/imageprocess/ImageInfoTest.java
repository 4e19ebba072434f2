package com.renbeRio.msac.imageprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageInfoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final BufferedImage image = new BufferedImage(180, 160, BufferedImage.TYPE_INT_RGB);

	private String writeJpeg (boolean progressive) throws Exception {
		File f = tmp.newFile(progressive ? "p.jpg" : "b.jpg");
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if ( progressive ) {
			param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
		}
		try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		}
		writer.dispose();
		return f.getPath();
	}

	@Test
	public void baselineJpegIsAllowedWithItsSize() throws Exception {
		ImageInfo ii = new ImageInfo(writeJpeg(false));
		assertTrue(ii.getAllowableFormat());
		assertFalse(ii.isProgressive());
		assertEquals(180, ii.getWidth());
		assertEquals(160, ii.getHeight());
	}

	@Test
	public void progressiveJpegIsDetected() throws Exception {
		ImageInfo ii = new ImageInfo(writeJpeg(true));
		assertTrue(ii.getAllowableFormat());
		assertTrue(ii.isProgressive());
	}

	@Test
	public void gifIsNotAllowable() throws Exception {
		File f = tmp.newFile("i.gif");
		ImageIO.write(image, "gif", f);
		assertFalse(new ImageInfo(f.getPath()).getAllowableFormat());
	}
}
