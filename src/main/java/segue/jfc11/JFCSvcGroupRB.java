/*
 * Reports whether a radio button is selected by casting the handle's object to JRadioButton and
 * reading its selection state.
 */
package segue.jfc11;

import javax.swing.JRadioButton;

import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupRB;

public class JFCSvcGroupRB implements SvcGroupRB {

    public boolean getState(QapWinHandle handle) throws QapServiceException {
        return (((JRadioButton) handle.getObject()).isSelected());
    }
}
