/*
 * Serves text-field queries for AWT TextField and TextArea components held by a window handle: it
 * lists the lines in a range, reads attribute bits and font info, and gets, sets and replaces the
 * selection. Ranges arrive as line/column pairs and become flat string positions through
 * Util.lineColToPos, and selection indexes go back to line/column through Util.posToLineCol. On
 * non-Microsoft x86 runtimes other than NetBSD, at Java 1.1.4 to 1.1.6, selection indexes and
 * string indexes differ by one per preceding newline. So selection reads pass through
 * adjustCharIndex2To1, and caret placement passes through adjustCharIndex1To2.
 */
package segue.awt;

import java.awt.Font;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTFCharAttr;
import segue.qaplang.QapTFRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTF;
import segue.util.QapVector;
import segue.util.Util;

public class AWTSvcGroupTF implements SvcGroupTF {
	/* 
	 * On Java 1.1.4 - 1.1.6 the selection index and the string index differ by the
	 * newlines in front of it. Maps index 2 (string index) to index 1 by subtracting
	 * one for each preceding newline.
	 */
	private int adjustCharIndex2To1(String str, int nIndex) {
		int nCRIndex = 0;
		int nPos = 0;
		// For any other java.version value the index comes back unchanged.
		String sRelease = System.getProperty("java.version");

		// only Java 1.1.4 - 1.1.6
		if (sRelease.equals("1.1.6") || sRelease.equals("1.1.5") || sRelease.equals("1.1.4")) {
			while ((nPos = str.indexOf("\n",nPos)) != -1) {
				// The test compares against the index as already lowered by earlier newlines: for
				// text a, newline, b and index 3, the newline at 1 lowers it to 2.
				if (nPos < nIndex)
					nCRIndex++;
				else
					break;
				// Stepping past the found newline keeps indexOf from matching it again.
				nPos++;
				nIndex--;
			}
		}
		return nIndex;
	}
	
	/* 
	 * On Java 1.1.4 - 1.1.6 the selection index and the string index differ by the
	 * newlines in front of it. Maps index 1 to index 2 (string index) by adding
	 * one for each preceding newline.
	 */
	private int adjustCharIndex1To2(String str, int nIndex) {
		int nCRIndex = 0;
		int nPos = 0;
		// Unlike the reverse mapping, the comparison uses the unchanged nIndex and only
		// nFinalIndex grows: for text a, newline, b and index 2, the newline at 1 gives 3.
		int nFinalIndex = nIndex;
		String sRelease = System.getProperty("java.version");
		
		LogMsg.writeln("adjustCharIndex1To2 (str, "+nIndex+")",true);

		// only Java 1.1.4 - 1.1.6
		if (sRelease.equals("1.1.6") || sRelease.equals("1.1.5") || sRelease.equals("1.1.4")) {
			while ((nPos = str.indexOf("\n",nPos)) != -1) {
				if (nPos < nIndex) {
					nCRIndex++;
					nFinalIndex++;
				} else
					break;
				nPos++;
			}
		}
		LogMsg.writeln("adjustCharIndex2To1 returns "+nFinalIndex,true);
		return nFinalIndex;
	}
	
	int getSelectionStart(TextComponent txtCmp) {
		int nSelStart = txtCmp.getSelectionStart();
		String strText = txtCmp.getText();
		
		// The newline adjustment happens only when all three platform tests pass here and the
		// version test inside adjustCharIndex2To1 also passes.
		if (!System.getProperty("java.vendor").startsWith("Microsoft") && // not MS compat
			System.getProperty("os.arch").equals("x86") &&				// x86 only
			!System.getProperty("os.name").equals("NetBSD"))			// no NetBSD
				nSelStart = adjustCharIndex2To1(strText, nSelStart);
		
		return nSelStart;
	}
	
	int getSelectionEnd(TextComponent txtCmp) {
		int nSelEnd = txtCmp.getSelectionEnd();
		String strText = txtCmp.getText();
		
		if (!System.getProperty("java.vendor").startsWith("Microsoft") && // not MS compat
			System.getProperty("os.arch").equals("x86") &&				// x86 only
			!System.getProperty("os.name").equals("NetBSD"))			// no NetBSD
				nSelEnd = adjustCharIndex2To1(strText, nSelEnd);
		
		return nSelEnd;
	}
	
	void setSelectionStart(TextComponent tfText, int nSel) {
		tfText.getText();
		
		// The index goes to AWT without any newline mapping, unlike the selection getters.
		tfText.setSelectionStart(nSel);
	}
	
	void setSelectionEnd(TextComponent tfText, int nSel) { 
		tfText.getText();
		
		tfText.setSelectionEnd(nSel);

	} 
	
	
	public QapVector enumLines(QapWinHandle winHandle, QapTFRange TfRange)
			throws QapServiceException {
		LogMsg.writeln("ENUM TfRange: "+TfRange.imStartLine+", "+ TfRange.imStartCol + ", " + 
				TfRange.imEndLine + ", " + TfRange.imEndCol,true);
		TextComponent tfText = (TextComponent) winHandle.getObject();
		QapVector vRet = new QapVector();
		String strText = tfText.getText();
		
		// Point takes x first, so the column is x and the line is y, which is the layout
		// Util.lineColToPos receives.
		Point startPos = new Point(TfRange.imStartCol, TfRange.imStartLine);
		Point endPos = new Point(TfRange.imEndCol, TfRange.imEndLine);
		int iStartPos = Util.lineColToPos(strText, startPos);
		int iEndPos = Util.lineColToPos(strText, endPos);
		int iNextPos;
		int iStartSearch = iStartPos;
		
		LogMsg.writeln("iStartPos: "+iStartPos,true);
		LogMsg.writeln("iEndPos: "+iEndPos,true);
		
		// Each newline before iEndPos closes one line, and a trailing carriage return is dropped
		// so CRLF text yields bare lines: for ab, CR, LF, cd over the whole text this gives ab,
		// then cd.
		while (true) {
			iNextPos = strText.indexOf("\n", iStartSearch);
			if (iNextPos == -1 || iNextPos >= iEndPos)
				break;
			String sLine = strText.substring(iStartSearch, iNextPos);
			if (sLine.endsWith("\r"))
				sLine = sLine.substring(0, sLine.length()-1);
			vRet.addElement(sLine);
			iStartSearch = iNextPos + 1;
		}
		// The remainder up to iEndPos is always added, so even an empty range returns one empty
		// element.
		String sRet = strText.substring(iStartSearch, iEndPos);
		if (sRet.endsWith("\r"))
			sRet = sRet.substring(0, sRet.length()-1);
		vRet.addElement(sRet);
		
		return vRet;
	}

	public int getAttr(QapWinHandle winHandle) throws QapServiceException {
		int iAttr = 0;
		TextComponent cmp = (TextComponent) winHandle.getObject();
		// A TextArea sets bits 1 and 4, a TextField with an echo character sets 0x40, and any
		// other component returns 0.
		if (cmp instanceof TextArea)
			iAttr |= 1 | 4;
		if (cmp instanceof TextField) {
			if (((TextField) cmp).echoCharIsSet())
				iAttr |= 0x40;
		}
		return iAttr;
	}

	public QapTFCharAttr getCharInfo(QapWinHandle winHandle, QapTFRange TfRange)
			throws QapServiceException {
		// The range argument is not read; the result describes the component's single font.
		QapTFCharAttr charAttr = new QapTFCharAttr ();
		TextComponent tfText = (TextComponent) winHandle.getObject();
		Font font = tfText.getFont();
		tfText.getFontMetrics(font);
		charAttr.strmFontName = font.getName();
		charAttr.imFontSize = font.getSize();
		charAttr.imCharAttr = 0;
		if (font.isBold())
			charAttr.imCharAttr |= 1;
		if (font.isItalic())
			charAttr.imCharAttr |= 2;
		// Bit 4 is set for any non-plain style, so bold or italic text always carries it as well.
		if (!font.isPlain())
			charAttr.imCharAttr |= 4;
		
		return charAttr;
	}
	
	public QapTFRange getSelRange(QapWinHandle winHandle)
	throws QapServiceException {
		TextComponent tfText = (TextComponent) winHandle.getObject();
		String strText = tfText.getText();
		// These indexes pass through the newline adjustment before conversion to line and column.
		int nSelStart = getSelectionStart(tfText);
		int nSelEnd = getSelectionEnd(tfText);
		
		Point startPos = Util.posToLineCol(strText, nSelStart);
		Point endPos = Util.posToLineCol(strText, nSelEnd);
		
		// QapTFRange takes the line before the column, so y comes first for each end.
		QapTFRange tfRange = new QapTFRange(startPos.y, startPos.x, 
					endPos.y, endPos.x);
		
		return tfRange;
	}

	public void setSelRange(QapWinHandle winHandle, QapTFRange TfRange)
		throws QapServiceException {
		TextComponent tfText = (TextComponent) winHandle.getObject();
		String strText = tfText.getText();
		Point startPos = new Point(TfRange.imStartCol, TfRange.imStartLine);
		Point endPos = new Point(TfRange.imEndCol, TfRange.imEndLine);

		LogMsg.writeln("setSelRange: (" + TfRange.imStartLine + ", " + TfRange.imStartCol + ", " + 
				TfRange.imEndLine + ", " + TfRange.imEndCol +")",true);
		int iStartPos = Util.lineColToPos(strText, startPos);
		int iEndPos = Util.lineColToPos(strText, endPos);
		
		LogMsg.writeln("setSelRange: "+iStartPos+ ", " + iEndPos,true);

		// an empty selection (caret position) is mapped to the AWT string index
		if (iStartPos == iEndPos) {
			// Only a caret is mapped to the AWT index; a non-empty range goes to select exactly as
			// computed.
			if ( !System.getProperty("java.vendor").startsWith("Microsoft") &&// not MS compat
				System.getProperty("os.arch").equals("x86") && 				// x86 only
				!System.getProperty("os.name").equals("NetBSD") )
				iStartPos = adjustCharIndex1To2(strText, iStartPos);
			// Keeps the caret empty after the start was shifted.
			iEndPos = iStartPos;
		}
		tfText.select(iStartPos, iEndPos);
	}

	public void replaceSel(QapWinHandle winHandle, String sString)
		throws QapServiceException {
		TextComponent tfText = (TextComponent) winHandle.getObject();
		String strText = tfText.getText();
		
		int nSelStart = getSelectionStart(tfText);
		int nSelEnd = getSelectionEnd(tfText);
		// Both branches splice sString over the span from start to end; with equal indexes this
		// inserts it at the caret.
		if (nSelStart != nSelEnd) {
			strText = strText.substring(0, nSelStart) +	sString +
				strText.substring(nSelEnd);
		} else 
			strText = strText.substring(0, nSelStart) +	sString +
				strText.substring(nSelEnd);
		// The whole text is replaced in one call.
		tfText.setText(strText);

	}

}
