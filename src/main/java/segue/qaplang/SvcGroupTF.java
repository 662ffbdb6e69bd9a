/*
 * Declares text-field operations on a window handle: enumerating lines, reading attribute and
 * per-character style flags, and getting, setting or replacing the selection through QapTFRange.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupTF 
{
   /////////////////////////////////////////////////////////////////////////////
   //
   // TF specific functions
   //

   // Attr Flags
   int TFA_IS_MULTILINE             = 0x00000001;
   int TFA_IS_RICHTEXT              = 0x00000002;
   int TFA_TAB_DOESNT_CHANGE_FOCUS  = 0x00000004;
   int TFA_NOT_EDITABLE             = 0x00000008;
   int TFA_PASSWORD                 = 0x00000040;

   // CharAttribute Flags
   int TFCA_BOLD                    = 0x00000001;
   int TFCA_ITALIC                  = 0x00000002;
   int TFCA_UNDERLINE               = 0x00000004;

   // TFHEnumerateLines
   QapVector enumLines(QapWinHandle win, QapTFRange source)throws QapServiceException;

   // TFHGetAttr
   int getAttr(QapWinHandle win)throws QapServiceException;

   // TFHGetCharInfo
   QapTFCharAttr getCharInfo(QapWinHandle win, QapTFRange range)throws QapServiceException;

   // TFHGetSel
   QapTFRange getSelRange(QapWinHandle win)throws QapServiceException;

   // TFHSetSel
   void setSelRange(QapWinHandle win, QapTFRange range)throws QapServiceException;

   // TFHReplaceSel
   void replaceSel(QapWinHandle win, String text)throws QapServiceException;
}
