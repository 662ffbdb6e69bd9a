package symantec.itools.awt;

/**
 *  Stand-in for the widget library's ImageButton (symantec.itools.awt).
 *  The project only tests for the type.
 */
public class ImageButton extends ButtonBase {
}
