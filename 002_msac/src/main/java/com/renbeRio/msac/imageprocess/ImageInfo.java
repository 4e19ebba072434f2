/*
 * Reads an image file's format name, width, height and progressive flag once, in the constructor,
 * through ImageIO. The getters then only return those stored fields. Only the first reader ImageIO
 * offers and the first image (index 0) are used. An IOException is logged rather than thrown, so
 * on failure the fields keep whatever values they had reached. If nothing was read, that means a
 * null format, 0 x 0, and not progressive. `getAllowableFormat` accepts only JPEG or PNG format
 * names, in any letter case.
 */
package com.renbeRio.msac.imageprocess;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class ImageInfo {

	static Logger logger = Logger.getLogger(ImageInfo.class);

	private String format = null;
	private int width = 0;
	private int height = 0;
	private boolean progressive = false;

	//---------------------------------------------------------------------------

	public ImageInfo (String file) {
		// The try-with-resources closes the stream even when reading fails.
		try (ImageInputStream iis = ImageIO.createImageInputStream(new File(file))) {
			// ImageIO returns null when no stream provider can open the file; raising an
			// IOException sends this to the error log.
			if ( iis == null ) {
				throw new IOException("can not be opened");
			}
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			// With no matching reader, the fields stay at their defaults, and the info line still
			// logs them.
			if ( readers.hasNext() ) {
				ImageReader reader = readers.next();
				try {
					reader.setInput(iis);
					format = reader.getFormatName();
					width = reader.getWidth(0);
					height = reader.getHeight(0);
					// standard metadata: progressive JPEG (SOF2) or interlaced PNG give more than one scan
					IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
					NodeList scans = root.getElementsByTagName("NumProgressiveScans");
					if ( scans.getLength() > 0 ) {
						// A scan count of 1, or no NumProgressiveScans node at all, leaves
						// `progressive` false.
						progressive = Integer.parseInt(((IIOMetadataNode) scans.item(0)).getAttribute("value")) > 1;
					}
				} finally {
					// `dispose` releases the reader even when reading fails partway.
					reader.dispose();
				}
			}
			logger.info("image " + file + " format " + format + " " + width + "x" + height + " progressive " + progressive);
		} catch (IOException e) {
			// Fields set before the failure keep their values, so the format may be known while
			// the width and height are still 0.
			logger.error("image " + file + " " + e.toString());
		}
	}

	//---------------------------------------------------------------------------

	public boolean getAllowableFormat() {
		// A null format, which means nothing was read, gives false because
		// `equalsIgnoreCase(null)` is false.
		return "JPEG".equalsIgnoreCase(format) || "png".equalsIgnoreCase(format);
	}

	//---------------------------------------------------------------------------

	public boolean isProgressive() {
		return progressive;
	}

	//---------------------------------------------------------------------------

	public int getWidth() {
		return width;
	}

	//---------------------------------------------------------------------------

	public int getHeight() {
		return height;
	}

}
