package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 *  Stand-in for the widget library's WrappingLabel (symantec.itools.awt): a
 *  label that breaks its text into lines at word boundaries to fit its width.
 */
public class WrappingLabel extends Canvas {

	String text;

	public WrappingLabel() {
		this("");
	}

	public WrappingLabel(String s) {
		text = s;
	}

	public String getText() {
		return text;
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		int width = getSize().width;
		int y = fm.getAscent();
		String line = "";
		StringTokenizer st = new StringTokenizer(text, " ");
		while (st.hasMoreTokens()) {
			String word = st.nextToken();
			String longer = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && fm.stringWidth(longer) > width) {
				g.drawString(line, 0, y);
				y += fm.getHeight();
				line = word;
			} else {
				line = longer;
			}
		}
		g.drawString(line, 0, y);
	}
}
