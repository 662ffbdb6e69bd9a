package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  Stand-in for the widget library's Label3D (symantec.itools.awt): a label
 *  whose text is drawn raised, with a light and a dark edge.
 */
public class Label3D extends Canvas {

	String text;

	public Label3D() {
		this("");
	}

	public Label3D(String s) {
		text = s;
	}

	public String getText() {
		return text;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		int y = (d.height + fm.getAscent() - fm.getDescent()) / 2;
		g.setColor(Color.white);
		g.drawString(text, 1, y - 1);
		g.setColor(Color.gray);
		g.drawString(text, 3, y + 1);
		g.setColor(getForeground());
		g.drawString(text, 2, y);
	}
}
