/*
 * Gives access to a Swing text component behind a window handle: its kind as attribute bits, its
 * font, the lines within a range, and reading, setting or replacing the selection. Line and column
 * pairs are turned into character offsets in the getText string through Util and back. The range
 * and selection methods therefore work on that flat string, where lines end at newline characters.
 */
package segue.jfc11;

import java.awt.Font;
import java.awt.Point;

import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTFCharAttr;
import segue.qaplang.QapTFRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTF;
import segue.util.QapVector;
import segue.util.Util;

public class JFCSvcGroupTF implements SvcGroupTF {

	/**
	 * Get the starting selection position.
	 */
	int getSelectionStart(JTextComponent compText) {
		int iSelStart = compText.getSelectionStart();
		compText.getText();

		return iSelStart;
	}

	/**
	 * Get the ending selection position, limited to the text length.
	 */
	int getSelectionEnd(JTextComponent compText) {
		int iSelEnd = compText.getSelectionEnd();
		String strText = compText.getText();
		// A null text counts as length 0, so any end is clamped to 0.
		int iLength = (strText == null ? 0 : strText.length());


		// Clamping keeps the end usable with substring on the current text, e.g. an end of 12 on a
		// 10-character text returns 10.
		if (iSelEnd > iLength) {
			return iLength;
		}
		else {
			return iSelEnd;
		}
	}

	/**
	 * Sets the starting selection position.
	 */
	void setSelectionStart(JTextComponent compText, int iSelStart) {
		compText.getText();

		compText.setSelectionStart(iSelStart);
	}

	/**
	 * Sets the ending selection position.
	 */
	void setSelectionEnd(JTextComponent compText, int iSelEnd) {
		compText.getText();

		compText.setSelectionEnd(iSelEnd);
	}

	/**
	 * Converts both ends of the range to offsets and then cuts the text between them at each
	 * newline, adding one string per line with a trailing carriage return dropped; e.g. offsets 0
	 * to 6 of "ab\r\ncd" yield "ab" and "cd".
	 */
	public QapVector enumLines(QapWinHandle handle, QapTFRange range) throws QapServiceException {

		LogMsg.writeln("ENUM TfRange: " + range.imStartLine + ", " + range.imStartCol + ", " + range.imEndLine + ", " + range.imEndCol, true);
		JTextComponent jtpComp = (JTextComponent) handle.getObject();

		QapVector vctSelections = new QapVector();
		String strText;

		strText = jtpComp.getText();

		Point imStart = new Point(range.imStartCol, range.imStartLine);
		Point imEnd = new Point(range.imEndCol, range.imEndLine);
		int iStartPos = Util.lineColToPos(strText, imStart);
		int iEndPos = Util.lineColToPos(strText, imEnd);
		String strSel = null;

		LogMsg.writeln("iStartPos: " + iStartPos, true);
		LogMsg.writeln("iEndPos: " + iEndPos, true);

		for (;;) {
			int iCrPos = strText.indexOf("\n", iStartPos );
			// A newline at or past iEndPos ends the loop, so the last piece is cut at iEndPos even
			// mid-line, and an empty range still adds one empty string.
			if ((iCrPos != -1) && (iCrPos < iEndPos)) {
				strSel = strText.substring(iStartPos, iCrPos);
				if (strSel.endsWith("\r")) {
					strSel = strSel.substring(0, strSel.length() - 1);
				}
				vctSelections.addElement(strSel);
				iStartPos = iCrPos + 1;
			} else {
				strSel = strText.substring(iStartPos , iEndPos);
				if (strSel.endsWith("\r")) {
					strSel = strSel.substring(0, strSel.length() - 1);
				}
				vctSelections.addElement(strSel);
				break;
			}
		}

		return vctSelections;
	}

	public int getAttr(QapWinHandle handle) throws QapServiceException {
		int iValue = 0;
		Object o = handle.getObject();
		if ((o != null) &&
		    (o instanceof JTextComponent)) {

			JTextComponent jtpComp = (JTextComponent)o;


			if ((jtpComp instanceof JTextArea) ||
			    (jtpComp instanceof JTextPane) ||
			    (jtpComp instanceof JEditorPane))
			{
				// Multi-line component kinds set bits 1 and 4, and a password field adds 0x40; any
				// other object, or null, yields 0.
				iValue = iValue | 1 | 4;
			}

			if (jtpComp instanceof JPasswordField) {
				iValue |= 0x40;
			}
			return iValue;
		}
		return iValue;
	}

	/**
	 * The range is not consulted: the font data comes from the component's single font.
	 */
	public QapTFCharAttr getCharInfo(QapWinHandle handle, QapTFRange range) throws QapServiceException {
		QapTFCharAttr qca = new QapTFCharAttr();
		JTextComponent jtpComp = (JTextComponent) handle.getObject();

		Font cf = jtpComp.getFont();
		jtpComp.getFontMetrics(cf);

		qca.strmFontName = cf.getName();
		qca.imFontSize = cf.getSize();

		qca.imCharAttr = 0;
		if (cf.isBold()) {
			qca.imCharAttr |= 1;
		}

		if (cf.isItalic()) {
			qca.imCharAttr |= 2;
		}

		// Any non-plain style sets bit 4, so bit 4 accompanies bit 1 or 2 whenever either is set.
		if (!cf.isPlain()) {
			qca.imCharAttr |= 4;
		}


		return qca;
	}

	public QapTFRange getSelRange(QapWinHandle handle) throws QapServiceException {


		JTextComponent jtpComp = (JTextComponent) handle.getObject();
		String strText = jtpComp.getText();
		// The end is clamped to the text length before conversion, so the line and column lookup
		// stays inside the text.
		int iSelStart = getSelectionStart(jtpComp);
		int iSelEnd = getSelectionEnd(jtpComp);
		Point cStart = Util.posToLineCol(strText, iSelStart);
		Point cEnd = Util.posToLineCol(strText, iSelEnd);

		// Points carry the column in x and the line in y, the same way setSelRange and enumLines
		// build them.
		return new QapTFRange(cStart.y, cStart.x, cEnd.y, cEnd.x);

	}

	public void setSelRange(QapWinHandle handle, QapTFRange range) throws QapServiceException {

		JTextComponent jtpComp = (JTextComponent) handle.getObject();
		String strText = jtpComp.getText();

		Point cStart = new Point(range.imStartCol, range.imStartLine);
		Point cEnd = new Point(range.imEndCol, range.imEndLine);
		int iStartPos;
		int iEndPos;

		LogMsg.writeln("setSelRange: (" + range.imStartLine + ", " + range.imStartCol + ", " + range.imEndLine + ", " + range.imEndCol + ")", true);

		iStartPos = Util.lineColToPos(strText, cStart);
		iEndPos = Util.lineColToPos(strText, cEnd);

		LogMsg.writeln("setSelRange: " + iStartPos + ", " + iEndPos, true);

		// JTextComponent.select takes character offsets and clamps them to the document's bounds.
		jtpComp.select(iStartPos, iEndPos);
		return;
	}

	public void replaceSel(QapWinHandle handle, String strReplace) throws QapServiceException {
		JTextComponent jtpComp = (JTextComponent) handle.getObject();
		String strText = jtpComp.getText();

		// With empty or null text the replacement becomes the whole text, and no selection lookup
		// is made.
		if ( (strText == null) ||
		     (strText.length() == 0)) {
			strText = strReplace;
		} else {
			int iStartSel = getSelectionStart(jtpComp);
			int iEndSel = getSelectionEnd(jtpComp);
			// Rebuilds the text around the selection, e.g. "hello" with 1 to 3 selected and "XY"
			// gives "hXYlo".
			strText = strText.substring(0, iStartSel) + strReplace + strText.substring(iEndSel);
		}

		jtpComp.setCaretPosition(0);
		jtpComp.setText(strText);
		// Leaves the caret after the last character of the new text, e.g. at 5 for "hXYlo".
		jtpComp.setCaretPosition(strText.length());
	}

}
