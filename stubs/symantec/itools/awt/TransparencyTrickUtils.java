package symantec.itools.awt;

/**
 *  Stand-in for the widget library's TransparencyTrickUtils (symantec.itools.awt).
 *  The project only tests for the type.
 */
public class TransparencyTrickUtils {
}
