/*
 * Wraps a ComboBox so callers can make it fire its action event.
 */
package symantec.itools.awt;

public class SYMComboBox {

public ComboBox cbm;

   public SYMComboBox(ComboBox cm) {

      cbm = cm;
   }

   public void fireEvent() {

      cbm.sourceActionEvent();
   }
}
