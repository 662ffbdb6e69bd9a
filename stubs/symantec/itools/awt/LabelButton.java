package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  Stand-in for the widget library's LabelButton (symantec.itools.awt): a
 *  button with a text label.
 */
public class LabelButton extends ButtonBase {

	String text;

	public LabelButton() {
		this("");
	}

	public LabelButton(String s) {
		text = s;
	}

	public String getText() {
		return text;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, (d.width - fm.stringWidth(text)) / 2,
			(d.height + fm.getAscent() - fm.getDescent()) / 2);
	}
}
