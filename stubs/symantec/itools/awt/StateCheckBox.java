package symantec.itools.awt;

import java.awt.Canvas;

/**
 *  Stand-in for the widget library's StateCheckBox (symantec.itools.awt).
 *  The project only tests for the type. It is no ButtonBase.
 */
public class StateCheckBox extends Canvas {
}
