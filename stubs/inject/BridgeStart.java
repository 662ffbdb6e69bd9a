package inject;

import segue.implant.Qapinject;

/**
 * Stand-in for the start that the agent's native bridge performs: loaded into the application
 * (e.g. named in -Djavax.accessibility.assistive_technologies), it starts the extension without
 * switching JDA mode on, so EkPro takes its port from the native library qapjarex.
 */
public class BridgeStart
{
	public BridgeStart()
	{
		Qapinject.startQapJavaThread();
	}
}
