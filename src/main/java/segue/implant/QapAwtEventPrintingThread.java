/*
 * Consumer side of the event printer. It repeatedly takes the head item from the shared
 * printingQueue under printLock, waiting while the list is empty, and writes the event's
 * toString() to standard output.
 */
package segue.implant;

import java.awt.AWTEvent;

/**
 * A thread that processes the logging events of the class  QapAwtEventPrinter
 * The logging happens in an additional thread so that it does not
 * interfere with the event queue.
 */
class QapAwtEventPrintingThread extends Thread {

  public boolean bRun = false;
  

  QapAwtEventPrintingThread() {

    super("QapAwtEventPrintingThread");
    // The run loop continues while this stays true. It is public, so other code can stop the loop.
    bRun = true;
  }//end constructor

  
  /**
   * The implementation of the Thread. It waits for queued events and
   * prints them to the console.
   */
  public void run() {

  	Object obj = null;

		while (bRun) {
			synchronized (QapAwtEventPrinter.printLock) {

				// The wait is in a loop because wait() can return without an item. Interrupts are
				// ignored and the emptiness check runs again.
				while (QapAwtEventPrinter.printingQueue == null) {
					try {
						QapAwtEventPrinter.printLock.wait();
					} catch (InterruptedException e) {}
				}

				AWTEvent evt = QapAwtEventPrinter.printingQueue.event;
				// Unlinks the head, so the next item, or null, becomes the new head.
				QapAwtEventPrinter.printingQueue = QapAwtEventPrinter.printingQueue.next;

				System.out.println(evt.toString());
			}// synchronized
		}

  }//end run()

}//end class QapAwtEventPrintingThread
