/*
 * Marker result meaning an instruction succeeded with nothing to return.
 */
package segue.qapjava;

public final class QapContinue {

}
