package segue.itools;

import java.awt.Component;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.awt.ComboBox;
import symantec.itools.awt.DirectionButton;
import symantec.itools.awt.ImageListBox;
import symantec.itools.awt.util.spinner.Spinner;

/**
* This class contains helpers used to determine if a test item is part of
* comboboxes or updown controls.
*/

public class ItoolsUtil
{
  //
  // Method to determine if an object is part of an Itools combobox
  // Parts:
  // static textfield in itools combobox
  // listbox
  // combobox pushbutton

  public static boolean isComboBoxPart(Component oObject)
  {
    // Checked first so the Itools classes are never touched when they failed to load.
    if (!ItoolsWinHandle.bItoolsLoaded) return false;

    try
    {
      // A plain AWT TextField counts only when its direct parent is an Itools ComboBox. The same
      // rule applies to the list box and the button.
      if ((oObject instanceof TextField)     ||
          (oObject instanceof ImageListBox)  ||
          (oObject instanceof DirectionButton))
      {
        if (oObject.getParent() instanceof ComboBox)
        {
          return true;
        }

        return false;
      }

      return false;
    } catch (Exception ex)
    {
      // Any exception during the checks is treated as "not a part".
      return false;
    }
  }


  public static boolean isComboBox(Component oObject)
  {
    try
    {
      if (!ItoolsWinHandle.bItoolsLoaded) return false;
      if (oObject instanceof ComboBox) return true;
      return false;

    } catch (Exception ex)
    {
      return false;
    }
  }


  /**
  * Determine if an Object passed to this function is part object of an Itools
  * updown object, if it is return the parent, otherwise return the argument.
  */

  public static Component ifUpDownPartGetUpDown(Component oObject)
  {
    if (!ItoolsWinHandle.bItoolsLoaded) return oObject;

    try
    {
      if (oObject instanceof TextField)
      {
        Component oParent = oObject.getParent();
        if (oParent instanceof Spinner) return oParent;
        return oObject;
      }

      if (oObject instanceof DirectionButton)
      {
        // A DirectionButton belongs to an updown only through a Panel whose parent is the Spinner,
        // two levels up. A TextField needs the Spinner one level up.
        Object oGP = oObject.getParent();      // Get the parent
        if (!(oGP instanceof Panel)) return oObject;
        Object oGGP = ((Panel) oGP).getParent();   // Get the grandparent

        if (oGGP instanceof Spinner) return ((Spinner) oGGP);
        return oObject;
      }

      return oObject;

    } catch (Exception ex)
    {
      return oObject;
    }
  }


}
