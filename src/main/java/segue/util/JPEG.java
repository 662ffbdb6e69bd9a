/*
 * Scales an image onto a size by size RGB BufferedImage over white and writes the result with
 * ImageIO as a JPEG to the named file; an IOException is logged and the method returns normally.
 */
package segue.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import segue.io.LogMsg;

/**
 *  Writes an image as a JPEG file of size x size pixels.
 */
public class JPEG {

	public void compress(Image img, int size, String fileName) {
		// ImageIcon waits until the image is loaded
		Image image = new ImageIcon(img).getImage();
		BufferedImage bi = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();
		// JPEG has no alpha: draw on an opaque background
		g.drawImage(image, 0, 0, size, size, Color.white, null);
		g.dispose();
		try {
			ImageIO.write(bi, "jpg", new File(fileName));
		} catch (IOException e) {
			LogMsg.printException(this, e);
		}
	}
}
