package sun.plugin;

import java.awt.Panel;

/**
 *  Stand-in for the old browser plug-in's applet viewer, which current JDKs
 *  no longer have. No applet runs in one here, so an instanceof test on it
 *  is always false.
 */
public class AppletViewer extends Panel {
}
