/*
 * Scales a JPEG or PNG file to fit a bounding box while keeping its proportions, and writes the
 * result to another file. reScale first checks the caller-supplied height and width for a
 * near-square ratio. It stores the target size in newWidth and newHeight, then reads, resizes and
 * writes the image. resizeImage draws at that stored size, so it depends on reScale having set it
 * first. Failures return false and leave a message that getErrorString returns.
 */
package com.renbeRio.msac.imageprocess;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class ImageRescale {

	static Logger logger = Logger.getLogger(ImageProcess.class);

	private int maxWidth = 200;
	private int maxHeight = 200;
	private int newHeight = 0;
	private int newWidth = 0;
	/**
	 * Holds the message of the latest failure; a successful call does not clear it.
	 */
	private String errorString = null;

	//---------------------------------------------------------------------------
	
	public ImageRescale (int maxWidth, int maxHeight) {
		this.maxHeight = maxHeight;
		this.maxWidth  = maxWidth;
	}
	
	//---------------------------------------------------------------------------

	public boolean reScale (String inputImageFileName, String outputImageFileName, int height, int width) {

		// The ratio comes from the sizes passed in, not from the decoded image, and 0.74 and 1.34
		// leave a little slack around 3/4 and 4/3.
		float aspectRatio = ((float) height / width );
		if ( ( aspectRatio < 0.74 ) || (aspectRatio > 1.34 ) ) {
			errorString = "AspectRatio must be between 3/4 and 4/3";
			logger.info( errorString );
			return false;
		}
		
		if ( height == width ) {
			newHeight = maxHeight;
			newWidth  = maxWidth;
		}
		else {
			if ( height > width ) {
				// scale to maxHeight
				newHeight = maxHeight;
				newWidth  = (int) ( ( float) newHeight * width/height + 0.5);
			}
			else {
				// The longer side is pinned to its limit and the other is rounded in proportion:
				// height 300 and width 400 in a 200 by 200 box give width 200 and height
				// (int)(200*300/400 + 0.5) = 150.
				if ( height < width ) {
					// scale to maxWidth
					newWidth  = maxWidth;
					newHeight  = (int) ( ( float) newWidth * height/width + 0.5);					
				}
			}
		}

		try {

			BufferedImage originalImage = ImageIO.read(new File(inputImageFileName));
			if ( originalImage == null ) {
				errorString = inputImageFileName + " can not be decoded as an image";
				logger.error( errorString );
				return false;
			}
			// Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so ARGB is used
			// for the new image instead.
			int type = ((originalImage.getType() == 0) ? BufferedImage.TYPE_INT_ARGB : originalImage.getType());

			// The format is chosen by the name containing .jpg or .png after its first character,
			// not by the decoded content, and the same format name is used for writing.
			if ( inputImageFileName.indexOf ( ".jpg" ) > 0 ) {
				BufferedImage resizeImageJpg = resizeImage(originalImage, type);
				ImageIO.write(resizeImageJpg, "jpg", new File( outputImageFileName) );
				return true;
			}
			else {
				if ( inputImageFileName.indexOf ( ".png" ) > 0 ) {
					BufferedImage resizeImagePng = resizeImage(originalImage, type);
					ImageIO.write(resizeImagePng, "png", new File( outputImageFileName) );
					return true;
				}
			}
			errorString = inputImageFileName + "is NOT A JPEG OR PNG FILE FORMATED FILE NAME ";
			logger.error( errorString );
			return false;
		} 
		catch (IOException e) {
			errorString = "Exception " + e.toString() ;
			logger.error(e.toString());
			return false;
		}
	}

	//---------------------------------------------------------------------------

	public String getErrorString() {
		return errorString;
	}

	//---------------------------------------------------------------------------

	// Method for resize
	private BufferedImage resizeImage(BufferedImage originalImage, int type){
		// Draws the whole source stretched into newWidth by newHeight, as computed by the last
		// reScale call.
		BufferedImage resizedImage = new BufferedImage(newWidth, newHeight, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, newWidth, newHeight, null);
		g.dispose();	
		return resizedImage;
	}

	//---------------------------------------------------------------------------

	private BufferedImage resizeImageWithHint(BufferedImage originalImage, int type) {
		BufferedImage resizedImage = new BufferedImage(maxWidth, maxHeight, type); 	
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, maxWidth, maxHeight, null);
		g.dispose();	
		g.setComposite(AlphaComposite.Src); 
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR); 
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); 	
		return resizedImage;
	}

}
