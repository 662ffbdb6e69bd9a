/*
 * Thrown by QapData when a long or char value won't fit its integer.
 */
package segue.qaplang;

public class Qap4TestOverflowException extends QapServiceException {
    public Qap4TestOverflowException () {
        super ();
    }
    public Qap4TestOverflowException (String s) {
        super (s);
    }
}
