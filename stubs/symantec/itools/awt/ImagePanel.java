package symantec.itools.awt;

import java.awt.Panel;

/**
 *  Stand-in for the widget library's ImagePanel (symantec.itools.awt).
 *  The project only tests for the type.
 */
public class ImagePanel extends Panel {
}
