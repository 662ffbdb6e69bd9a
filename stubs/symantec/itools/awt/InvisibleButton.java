package symantec.itools.awt;

import java.awt.Canvas;

/**
 *  Stand-in for the widget library's InvisibleButton (symantec.itools.awt).
 *  The project only tests for the type. It is no ButtonBase.
 */
public class InvisibleButton extends Canvas {
}
