package symantec.itools.awt;

import java.awt.Canvas;

/**
 *  Stand-in for the widget library's LabelHTMLLink (symantec.itools.awt).
 *  The project only tests for the type. It is no ButtonBase.
 */
public class LabelHTMLLink extends Canvas {
}
