/*
 * Holds a fixed, ordered set of named java.awt.image filters, built once in the constructor, and
 * applies one of them to an image on request. getProcessNames gives the names in the order they
 * were added, so a chooser can list them. processImage looks the name up and runs that filter, or
 * hands back the input image itself when the name maps to no filter.
 */
package com.renbeRio.msac.imageprocess;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.RescaleOp;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ImageProcess {

	static Logger logger = Logger.getLogger(ImageProcess.class);

	/**
	 * A LinkedHashMap keeps insertion order, so getProcessNames returns "None" first and "Grey"
	 * last; "None" is stored with a null value rather than a filter.
	 */
	private LinkedHashMap<String, BufferedImageOp> ops = new LinkedHashMap<String, BufferedImageOp>();

	//---------------------------------------------------------------------------

	public ImageProcess () {
		float ninth = 1.0f / 9.0f;
		byte[] negative = new byte[256];
		for (int i = 0; i < 256; i++) {
			// The lookup table inverts each 8-bit sample: 0 becomes 255, 100 becomes 155 and 255
			// becomes 0.
			negative[i] = (byte) (255 - i);
		}
		ops.put("None", null);		// identity, must stay first
		// Each of the nine weights is 1/9, so every pixel becomes the mean of its 3x3
		// neighbourhood; EDGE_NO_OP copies the one-pixel border unchanged because the kernel
		// cannot fit there.
		ops.put("Blur", new ConvolveOp(new Kernel(3, 3, new float[] { ninth, ninth, ninth, ninth, ninth, ninth, ninth, ninth, ninth }), ConvolveOp.EDGE_NO_OP, null));
		ops.put("Sharpen", new ConvolveOp(new Kernel(3, 3, new float[] { 0, -1, 0, -1, 5, -1, 0, -1, 0 }), ConvolveOp.EDGE_NO_OP, null));
		ops.put("Edge Detect", new ConvolveOp(new Kernel(3, 3, new float[] { 0, -1, 0, -1, 4, -1, 0, -1, 0 }), ConvolveOp.EDGE_NO_OP, null));
		// Every sample is multiplied by 1.3 and clamped to the sample range, so 100 becomes 130
		// and 200 saturates at 255.
		ops.put("Brighten", new RescaleOp(1.3f, 0.0f, null));
		ops.put("Negative", new LookupOp(new ByteLookupTable(0, negative), null));
		ops.put("Grey", new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null));
	}

	//---------------------------------------------------------------------------

	public Vector<String> getProcessNames() {
		return new Vector<String>(ops.keySet());
	}

	//---------------------------------------------------------------------------

	public BufferedImage processImage (BufferedImage in, String name) {
		BufferedImageOp op = ops.get(name);
		// Both the "None" entry and a name that is not in the map give null here, so both return
		// the original image object unchanged.
		if ( op == null ) {
			return in;
		}
		// A null destination makes the filter allocate and return a new image, so the caller's
		// input is left as it was.
		return op.filter(in, null);
	}

}
