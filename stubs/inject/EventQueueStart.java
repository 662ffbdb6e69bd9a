package inject;

import java.awt.Toolkit;

import segue.implant.QapEventQueue;

/**
 * Stand-in for the old JRE setting AWT.EventQueueClass (in the JRE's lib/awt.properties), which
 * current JDKs no longer read: it makes segue.implant.QapEventQueue the application's event
 * queue, as that setting did, and then runs the main method of the application class named by
 * the first argument with the other arguments. The extension starts on the first posted event.
 */
public class EventQueueStart
{
	public static void main(String[] args) throws Exception
	{
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new QapEventQueue());
		String[] appArgs = new String[args.length - 1];
		System.arraycopy(args, 1, appArgs, 0, appArgs.length);
		Class.forName(args[0]).getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {appArgs});
	}
}
