package symantec.itools.awt;

/**
 *  Stand-in for the widget library's RollOverButton (symantec.itools.awt).
 *  The project only tests for the type.
 */
public class RollOverButton extends ButtonBase {
}
