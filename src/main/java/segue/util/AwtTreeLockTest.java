/*
 * Probes whether the AWT component tree lock of the first top-level window is held by another
 * thread: it starts a daemon thread that tries to enter the lock and checks whether that thread
 * finishes quickly. The wait comes from QapOptions.lCompTreeLockTimeout. A negative value disables
 * the check unless ignoreOptions is true, and zero means 2000 ms.
 */
package segue.util;

import java.awt.Window;

import segue.io.LogMsg;
import segue.monitor.SegEventMonitor;

public class AwtTreeLockTest {
	public static boolean isLocked(){
		return isLocked(false);
		}
		
	public static boolean isLocked(boolean ignoreOptions) {
		//check here for timeout value
		if (!ignoreOptions) 
			if (QapOptions.lCompTreeLockTimeout < 0 )
				return false;
		
		int timeToWait = 2000;
		if (QapOptions.lCompTreeLockTimeout > 0 )
			timeToWait = QapOptions.lCompTreeLockTimeout;

		Window[] windows = SegEventMonitor.getTopLevelWindows();
		if (windows.length == 0) {
			return false;
		}
		Window window = windows[0];
		AwtCompTreeLockRunner runner = new AwtCompTreeLockRunner(window.getTreeLock());
		runner.start();
		
		try {
			synchronized (runner) {
				// If the runner has not signalled isStarted within the wait, the lock is reported
				// as held.
				if (!runner.isStarted) {
					runner.wait(timeToWait);
					// If started runner or time out, fall through. If was notified
					// instead started still false.
					
					if(!runner.isStarted){
					//cannot start runner
					if(QapOptions.getLogToFile())
							LogMsg.println("cannot start CompTreeLock runner ");
						return true;
					}
				}

				if (runner.isAlive()) {
					// A runner still blocked on the tree lock after 100 ms means another thread
					// holds it.
					runner.join(100L);
				}

				return runner.isAlive(); // isStarted && is isAlive will return true
			}
		} catch (InterruptedException ex) {
		}

		return false;
	}

	private static class AwtCompTreeLockRunner extends Thread {
		private Object awtTreeLock;
		public boolean isStarted = false;
		public AwtCompTreeLockRunner(Object lock) {
			super("AwtCompTreeLock runner");
			setDaemon(true);
			this.awtTreeLock = lock;
			}

		public void run() {
			synchronized (this) {
				isStarted = true;
				notifyAll();
			}

			synchronized (awtTreeLock) {
			}
		}
	}
}
