/*
 * Stubs out the SvcGroupTF text-field service: each method returns an empty or zero value, or
 * nothing, and none changes the field. Only enumLines does any work, logging the requested range
 * before it returns an empty list.
 */
package segue.itools;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTFCharAttr;
import segue.qaplang.QapTFRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTF;
import segue.util.QapVector;

public class ItoolsSvcGroupTF implements SvcGroupTF
{
    public QapVector enumLines(QapWinHandle hWin,
                               QapTFRange range)
                              throws QapServiceException
    {
        LogMsg.writeln("ENUM TfRange: " + range.imStartLine + ", " + range.imStartCol + ", " + range.imEndLine + ", " + range.imEndCol, true);

        return(new QapVector());
    }

    public int getAttr(QapWinHandle hWin)
                      throws QapServiceException
    {
        return(0);
    }

    public QapTFCharAttr getCharInfo(QapWinHandle hWin,
                                     QapTFRange range)
                                    throws QapServiceException
    {
        // A default attribute object, whatever range is asked for.
        return(new QapTFCharAttr());
    }

    public QapTFRange getSelRange(QapWinHandle hWin)
                                 throws QapServiceException
    {
        // All four positions are 0, whatever the field holds.
        return(new QapTFRange(0, 0, 0, 0));
    }

    public void setSelRange(QapWinHandle hWin,
                            QapTFRange range)
                           throws QapServiceException
    {
        // The range is ignored, and the selection stays as it was.
        return;
    }

    public void replaceSel(QapWinHandle hWin,
                           String text)
                          throws QapServiceException
    {
        // The text is ignored, and the field is not edited.
        return;
    }
}
// ItoolsSvcGroupTF
