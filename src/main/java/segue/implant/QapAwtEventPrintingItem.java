/*
 * One node of the singly linked list of events waiting to be printed.
 */
package segue.implant;

import java.awt.AWTEvent;

/**
 * An element of the linked list of events waiting to be printed.
 */
class QapAwtEventPrintingItem {

  AWTEvent event;
  QapAwtEventPrintingItem next;
  
  QapAwtEventPrintingItem(AWTEvent evt){
    event = evt;
    // A new node is always the tail of the list.
    next = null;
  }

}//end class QapAwtEventPrintingItem
