package symantec.itools.awt;

/**
 *  Stand-in for the widget library's MatrixEnumeration (symantec.itools.awt).
 *  The project only tests for the type.
 */
public class MatrixEnumeration {
}
