package com.renbeRio.msac.jstlogoApp;

import com.renbeRio.msac.imageprocess.ImageProcess;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Draws one image scaled to imageW x imageH, passed first through the ImageProcess step selected
 * by name.
 */
@SuppressWarnings("serial")
class ImageDrawComp extends JComponent {

	public static final long serialVersionUID = 42L;

	static Logger logger = Logger.getLogger(StlogoApp.class);
	// The image to be rendered by this component.
	private BufferedImage image = null;

	// This op will stretch the image as it is drawn.
	// AffineTransformOp applies a linear affine transformation followed
	// by a color conversion to a BufferedImage or Raster in the src object,
	// and stores the results in the BufferedImage or Raster in the dst object.
	private AffineTransformOp aftOp = null;

	// This transform is created based on the size of the image and the
	// size of the image component, which can change when frame is resized.
	private AffineTransform aft = null;

	// Some convenience variables.
	private int w, h;

	// The size of the drawing area for this component.
	private int imageW = 0;
	private int imageH = 0;

	// Image processing string for the log
	public String imageProcessString = null;

	public ImageProcess iPro = null;

	@SuppressWarnings("deprecation")
	//Constructors
	public ImageDrawComp(int imageW, int imageH) {
		super();
		this.imageW = imageW;
		this.imageH = imageH;
		// need to get the process string for now Just keep it the same
		if (iPro == null) {
			iPro = new ImageProcess ( );
		}
		// The first process name means no processing. processImage returns its input unchanged for
		// it.
		imageProcessString = iPro.getProcessNames().elementAt(0);
	}

	@SuppressWarnings("deprecation")
	public ImageDrawComp(String inFile, int imageW, int imageH) {
		super();
		this.imageW = imageW;
		this.imageH = imageH;
		// need to get the process string for now Just keep it the same
		if (iPro == null) {
			iPro = new ImageProcess ( );
		}
		imageProcessString = iPro.getProcessNames().elementAt(0);
		try {
			// A read failure is only logged. The image then stays null and paint draws nothing.
			BufferedImage input = ImageIO.read( new File ( inFile ) );
			updateImage(input);
		} catch (Exception e) {
			logger.error("error with opening logo file to get logo image");
		}
	}
	
	public void update( Graphics g ) {
		super.update(g);
	}
	  
	public void setImageProcessString ( String str ) {
		imageProcessString = str;
	}
	
	//change this to a map of functions related to a string key some day 
	//closure would be next to functional coding 
	public BufferedImage processImage ( BufferedImage in ) {
		if ( iPro != null) {
			// Added try block in case the order gets changed we wont crash
			try {
				if (imageProcessString.equals(iPro.getProcessNames().elementAt(0))) {
					return in;
				} else {
					return ( iPro.processImage(in, imageProcessString) );
				}
			} catch ( Exception e) {
				logger.error ( "iPro caught error ips--> " + imageProcessString + " " + e);
				return in;
			}
		}
		return in;
	}

	/**
	 * Stores the image as TYPE_INT_RGB and rebuilds the scaling op. getGraphics is null while the
	 * component is not displayable, hence the null checks before drawing.
	 */
	public void updateImage(BufferedImage input) {
		Graphics g = this.getGraphics();
		try {
			if (image != null) {
				g.clearRect(0, 0, imageW, imageH);
			}
			image = input;

			// Only devise your scheme for handling x and y locations if the
			// image can draw synchronously.
			if (image != null) {
				// If you don't wait for the image to be fully loaded, you
				// probably won't get the correct values for w and h.
				w = image.getWidth(null);
				h = image.getHeight(null);
				// If image is not stored as a buffered image,
				// store it as one because it will need to be converted
				// to one later for our affine transform op.
				if (image.getType() != BufferedImage.TYPE_INT_RGB) {
					BufferedImage image2 = null;
					image2 = new BufferedImage(w, h,
							BufferedImage.TYPE_INT_RGB);
					Graphics image2G = image2.getGraphics();
					image2G.drawImage(image, 0, 0, null);
					image = image2;
				}
			}
			// Independent x and y scale factors, so aspect ratio is not kept. Example: a 640x480
			// image into 320x320 gives 0.5 and about 0.667.
			double wDbl = (double) imageW / (double) w;
			double hDbl = (double) imageH / (double) h;
			// Scaling transform.
			aft = new AffineTransform(wDbl, 0, 0, hDbl, 0, 0);
			// Calling this here doesn't seem to have any effect on
			// making JScrollPane respect this requested preferred size.
			this.setPreferredSize(new Dimension(imageW, imageH));
			// Transforms can be concatenated for fancy effects.
			// Specify a bicubic or bilinear interpolation for scaling
			// to smooth image
			// when expanding images.
			aftOp = new AffineTransformOp(aft,
					AffineTransformOp.TYPE_BICUBIC);
			if (g != null) this.update(g);
			if (g != null) g.dispose();
		} catch (Exception e) {
			logger.error( "Image Update error " + e );
		}
	}

	public Dimension getPreferredSize() {
		return (new Dimension(imageW, imageH));
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		BufferedImage out = null;

		if (image != null) {
			try { 
				//add into this a place to call the process image method with the string
				out = ( processImage ( image ) );
			} catch ( Exception e) {
				logger.error("paint error " + e);
				out = image;
			}
			// Processing runs again on every paint. The unchanged stored image is always the
			// input.
			if ( out != null) g2.drawImage(out, aftOp, 0, 0);
		}
	}
}
