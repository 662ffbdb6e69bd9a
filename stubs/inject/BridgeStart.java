package inject;

import segue.implant.Qapinject;
import segue.monitor.Starter;

/**
 * Stand-in for the start that the agent's native bridge performs: loaded into the application
 * (e.g. named in -Djavax.accessibility.assistive_technologies), it starts the event monitor, as
 * the assistive technology Starter does, and the extension without switching JDA mode on, so
 * EkPro takes its port from the native library qapjarex.
 */
public class BridgeStart extends Starter
{
	public BridgeStart()
	{
		Qapinject.startQapJavaThread();
	}
}
