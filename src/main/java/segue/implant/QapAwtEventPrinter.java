/*
 * Logs dispatched AWT events to the console for debugging without printing on the dispatch thread.
 * startDumpingEvents registers a single listener with the default Toolkit, and its constructor
 * starts a daemon QapAwtEventPrintingThread. eventDispatched appends each event to the linked
 * printingQueue under printLock and wakes that thread, which takes items from the head and prints
 * them.
 */
package segue.implant;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

/**
 *
 * A class similar to QapEventQueue, but only used for debugging. It logs the
 * dispatched AWT events to the java console. The logging happens in an
 * additional thread so that it does not interfere with the event queue.
 */
public class QapAwtEventPrinter implements AWTEventListener {

  //Queued events will be printed on this Thread:
  private static QapAwtEventPrintingThread printThread = null;
  /**
   * Shared with the printing thread. It guards printingQueue and is the monitor the thread waits
   * on.
   */
  static Object printLock;
  /**
   * Head of the pending list. Null means empty, and the printing thread waits while it stays null.
   */
  static QapAwtEventPrintingItem printingQueue = null;
  private static QapAwtEventPrinter instance = null;


  private QapAwtEventPrinter() {
    super();

    printThread = new QapAwtEventPrintingThread();
    printThread.setDaemon(true);
    // The lock must exist before start(), because run() synchronizes on it straight away.
    printLock = new Object();
    printThread.start();
  }
  
  public static void startDumpingEvents() {
    
    // Calls made while dumping is already active return here, so the listener is registered only
    // once.
    if(instance != null) {
      return;
    }
    
    instance = new QapAwtEventPrinter();
    
    //combined AWTEvent mask of the event types to dump
    Toolkit.getDefaultToolkit().addAWTEventListener(instance, 126975L);
  }
	
  public static void stopDumpingEvents() {
    
    if(instance == null) {
      return;
    }
    Toolkit.getDefaultToolkit().removeAWTEventListener(instance);
    // Clearing both under the lock discards events still queued. Later eventDispatched calls see a
    // null printThread and queue nothing.
    synchronized(printLock){
      printingQueue = null;
      printThread = null;
    }
    instance = null;
  }

   /**
    * This is the method to add a {@link AWTEvent} to the processing queue.
    * The events in the queue are printed to the console in an own Thread.
    * 
    */
  public void eventDispatched(AWTEvent event){
    
    if (printThread != null) {
    	synchronized (printLock) {
    		
    		QapAwtEventPrintingItem item = new QapAwtEventPrintingItem(event);
    		
    		if (printingQueue == null) {
    			printingQueue = item;
    		} else {
    			// Walks from the head to the tail so events print in dispatch order. Each append
    			// costs time in proportion to the queue length.
    			QapAwtEventPrintingItem temp = printingQueue;
    			while (temp.next != null) {
    				temp = temp.next;
    			}
    			temp.next = item;
    		}
    		
    		// Wakes the printing thread blocked in printLock.wait().
    		printLock.notifyAll();
    	
    	}//end synchronized
    }
  }//end eventDispatched

}//end class QapAwtEventPrinter
