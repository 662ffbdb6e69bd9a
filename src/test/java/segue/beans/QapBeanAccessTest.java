/*
 * Calls segue.beans.QapBeanAccess through 15001 with an option name and its arguments, and reads
 * its answer list: b:1 followed by the result, or b:0 followed by a message when the option is
 * refused. The icon options are checked through the icon size, the count of pixel values, and
 * SaveIcon writing a JPEG that ImageIO reads back. Refusals are checked for their exact message
 * text.
 */
package segue.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.ClassRule;
import org.junit.Test;

import segue.ExampleAppSession;

/** Bean facts through a Java call (15001 segue.beans.QapBeanAccess) on the example application. */
public class QapBeanAccessTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	static String bean(String id, String args) throws Exception {
		// find runs anew for each call, so every call also walks the window tree.
		return s.request("15001 h:" + s.find(id).key + " s:segue.beans.QapBeanAccess q:[" + args + "] => Q");
	}

	@Test
	public void answersTheBeansNamesAndIcon() throws Exception {
		assertEquals("1 q:[q:b:1,q:s:\"JButton\"]", bean("swingButton", "q:s:BeanName"));
		assertTrue(bean("swingButton", "q:s:MethodNames").contains(",q:s:\"doClick\","));
		assertTrue(bean("swingButton", "q:s:PropertyNames").contains(",q:s:\"text\","));
		assertTrue(bean("swingButton", "q:s:EventListeners").contains(",q:s:\"action\","));
		assertEquals("1 q:[q:b:1,q:s:\"actionPerformed\"]", bean("swingButton", "q:s:EventListenerMethods,q:s:action"));
		// The size 32 fixes the count checked next: each pixel gives four q:i: values, so
		// splitting yields one piece more than 32*32*4 = 4096 matches.
		assertEquals("1 q:[q:b:1,q:s:\"32\"]", bean("swingButton", "q:s:IconSize"));
		// alpha, red, green, blue of each of 32x32 pixels
		assertEquals(32 * 32 * 4, bean("swingButton", "q:s:IconData").split("q:i:").length - 1);
	}

	@Test
	public void savesTheIconAsAReadableJpeg() throws Exception {
		File f = File.createTempFile("icon", ".jpg");
		// Deleting the fresh temp file leaves an unused, unique path, so the later read shows that
		// SaveIcon created the file.
		f.delete();
		assertEquals("1 q:[q:b:1]", bean("swingButton", "q:s:SaveIcon,q:s:\"" + f.getPath() + "\""));
		BufferedImage img = ImageIO.read(f);
		f.delete();
		assertEquals(32, img.getWidth());
		assertEquals(32, img.getHeight());
	}

	@Test
	public void refusalsAnswerFalseWithAMessage() throws Exception {
		File f = File.createTempFile("icon", ".png");
		f.delete();
		assertEquals("1 q:[q:b:0,q:s:\"'SaveIcon' requires a .jpg file name\"]",
			bean("swingButton", "q:s:SaveIcon,q:s:\"" + f.getPath() + "\""));
		// The refused .png request must not create the file.
		assertFalse(f.exists());
		assertEquals("1 q:[q:b:0,q:s:\"'SaveIcon' requires a file name\"]", bean("swingButton", "q:s:SaveIcon"));
		assertEquals("1 q:[q:b:0,q:s:\"Could not get IconSize - Bean has no icon\"]", bean("awtButton", "q:s:IconSize"));
		// Listener names are matched as given: "action" works and "Action" is refused.
		assertEquals("1 q:[q:b:0,q:s:\"Invalid listener: Action\"]",
			bean("swingButton", "q:s:EventListenerMethods,q:s:Action"));
		assertEquals("1 q:[q:b:0,q:s:\"Missing Event\"]", bean("swingButton", "q:s:EventSetAttributes"));
		assertEquals("1 q:[q:b:0,q:s:\"Unrecognized option to GetBeanInfo: Bogus\"]", bean("swingButton", "q:s:Bogus"));
	}
}
