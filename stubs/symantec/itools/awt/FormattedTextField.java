package symantec.itools.awt;

import java.awt.Panel;

/**
 *  Stand-in for the widget library's FormattedTextField (symantec.itools.awt).
 *  The project only tests for the type. It must not be a java.awt.TextField.
 */
public class FormattedTextField extends Panel {
}
