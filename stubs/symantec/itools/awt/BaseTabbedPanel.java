package symantec.itools.awt;

import java.awt.Panel;

/**
 *  Stand-in for the widget library's BaseTabbedPanel (symantec.itools.awt).
 *  Only the type is used: it is the superclass of TabPanel, which holds the tab members.
 */
public class BaseTabbedPanel extends Panel {
}
