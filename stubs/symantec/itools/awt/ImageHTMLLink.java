package symantec.itools.awt;

import java.awt.Canvas;

/**
 *  Stand-in for the widget library's ImageHTMLLink (symantec.itools.awt).
 *  The project only tests for the type. It is no ButtonBase.
 */
public class ImageHTMLLink extends Canvas {
}
