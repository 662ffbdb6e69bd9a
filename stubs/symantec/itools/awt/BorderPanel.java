package symantec.itools.awt;

import java.awt.Panel;

/**
 *  Stand-in for the widget library's BorderPanel (symantec.itools.awt).
 *  The project only tests for the type.
 */
public class BorderPanel extends Panel {
}
