/*
 * Declares tree-view operations keyed by a window handle and an integer item handle. They
 * enumerate items and sub-items from a start item, count items, hit-test a point, and read an
 * item's attributes, level, rectangle, text and image index, plus the view's state and layout.
 * Attribute constants are single bits that can be combined, while the rectangle and text selectors
 * are consecutive codes.
 */
package segue.qaplang;

import segue.util.QapVector;

/**
 * SilkTree Service Interface  
 */
public interface SvcGroupTV
{
   int TVA_SINGLE_SELECT          = 0x00000001;
   int TVA_EXTEND_SELECT          = 0x00000002;
   int TVA_MULTIPLE_SELECT        = 0x00000004;
   int TVA_SINGLE_TOGGLE          = 0x00000008;
   int TVA_HAS_TEXT               = 0x00000010;
   int TVA_HAS_ICONS              = 0x00000020;
   int TVA_DOUBLE_EXPAND          = 0x00000040;
   int TVA_ITOOLS                 = 0x00000080;
   // ItemInfo flags
   int TVIA_SELECTED      = 0x00000001;
   /**
    * The item attribute bits form a separate group from the TVA bits, so 0x1 means selected here
    * but single-select in the view attributes.
    */
   int TVIA_EDITABLE      = 0x00000002;
   int TVIA_EXPAND_BUTTON = 0x00000004;
   int TVIA_EXPANDABLE    = 0x00000008;
   int TVIA_EXPANDED      = 0x00000010;

   // GetItemRect flags
   int QAP_TVIR_ENTIRE        = 0;
   /**
    * Although getItemRect names its parameter flags, these are consecutive choices rather than
    * bits, so they cannot be ORed together.
    */
   int QAP_TVIR_ICON          = 1;
   int QAP_TVIR_TEXT          = 2;
   int QAP_TVIR_EXPAND_BUTTON = 3;

   // GetItemText flags
   int QAP_TVV_ICON           = 0;
   int QAP_TVV_NAME           = 1;
   int QAP_TVV_TEXT           = 2;

   /**
    * EnumItems
    * @param hItemStart root to start querying items
    */
   QapVector enumItems(QapWinHandle hwndQap, int hItemStart)throws QapServiceException;

   QapVector enumSubItems(QapWinHandle hwndQap, int hItemStart)throws QapServiceException;
   int getAttr(QapWinHandle hwndQap)throws QapServiceException;

   int getCount(QapWinHandle hwndQap, boolean bSubItems)throws QapServiceException;

   int[] getItemAtPoint(QapWinHandle hwndQap, QapPoint point)throws QapServiceException;

   int getItemAttr(QapWinHandle hwndQap, int hItem)throws QapServiceException;

   int getItemLevel(QapWinHandle hwndQap, int hItem)throws QapServiceException;

   QapRect getItemRect(QapWinHandle hwndQap, int hItem, int flags)throws QapServiceException;

   /**
    * The full-path choice and the QAP_TVV selector are separate arguments, so they vary
    * independently.
    */
   String getItemText(QapWinHandle hwndQap, int hItem, boolean bFullPath, int flags)throws QapServiceException;

   int getViewState(QapWinHandle hwndQap)throws QapServiceException;
   int showItem(QapWinHandle hwndQap, int hItem)throws QapServiceException;
   QapTVLayout getLayout(QapWinHandle hwndQap)throws QapServiceException;
   int getItemImageIndex(QapWinHandle hwndQap, int hItem)throws QapServiceException;
}
