/*
 * Signals a wrong data type, as QapData.addElement raises for non-lists.
 */
package segue.qaplang;

public class Qap4TestTypeException extends QapServiceException {
    public Qap4TestTypeException () {
        super ();
    }
    public Qap4TestTypeException (String s) {
        super (s);
    }
}
