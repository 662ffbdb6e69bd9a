/*
 * Sorts objects into Itools components and fills in the QapWinHandle that wraps them. A static
 * probe sets bItoolsLoaded once, when the class loads; isItoolsObject and the ItoolsUtil helpers
 * read that flag so that no Itools type tests run when the library is absent. setWinInfo then
 * tests the object against a fixed order of Itools types, writes the handle's text and class, and
 * returns a wintype number for the matched type.
 */
package segue.itools;

import segue.io.LogMsg;
import segue.qaplang.QapWinHandle;

import symantec.itools.awt.BaseTabbedPanel;
import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ComboBox;
import symantec.itools.awt.DirectionButton;
import symantec.itools.awt.FormattedTextField;
import symantec.itools.awt.HorizontalSlider;
import symantec.itools.awt.ImageButton;
import symantec.itools.awt.ImageHTMLLink;
import symantec.itools.awt.ImageListBox;
import symantec.itools.awt.ImagePanel;
import symantec.itools.awt.InvisibleButton;
import symantec.itools.awt.InvisibleHTMLLink;
import symantec.itools.awt.KeyPressManagerPanel;
import symantec.itools.awt.Label3D;
import symantec.itools.awt.LabelButton;
import symantec.itools.awt.LabelHTMLLink;
import symantec.itools.awt.Matrix;
import symantec.itools.awt.MatrixEnumeration;
import symantec.itools.awt.MultiList;
import symantec.itools.awt.RadioButtonGroupPanel;
import symantec.itools.awt.RollOverButton;
import symantec.itools.awt.ScrollingPanel;
import symantec.itools.awt.Slider;
import symantec.itools.awt.SplitterPanel;
import symantec.itools.awt.StateCheckBox;
import symantec.itools.awt.StatusBar;
import symantec.itools.awt.TabPanel;
import symantec.itools.awt.TransparencyTrickUtils;
import symantec.itools.awt.TreeNode;
import symantec.itools.awt.TreeView;
import symantec.itools.awt.VerticalSlider;
import symantec.itools.awt.WrappingLabel;
import symantec.itools.awt.util.spinner.Spinner;

/**
 *   Recognizes Itools components and fills in the window information
 * of a QapWinHandle wrapped around them.
 */

public class ItoolsWinHandle
{
   //
   // Set when the Itools library can be loaded. If Itools isn't present,
   // no object is treated as an Itools object.
   //
   public static boolean bItoolsLoaded = false;

   /**
    * Runs once, when this class is first loaded, so the flag is settled before any other method in
    * this file reads it.
    */
   static
   {
     // Label3D stands in for the whole library here: if loading it throws an Exception, the catch
     // swallows it and bItoolsLoaded stays false.
     try { Class.forName("symantec.itools.awt.Label3D"); bItoolsLoaded = true; }
     catch (Exception ex) { ; }
   }



  /**
   * A null argument fails every instanceof test, so it yields false.
   */
  public static boolean isItoolsObject(Object oObject)
  {
    // If Itools isn't around, then obviously, we cant return true.
    if (!bItoolsLoaded) return false;

    boolean retval=false;

    // If any type test throws an Exception, the catch returns false rather than passing the
    // failure up to the caller.
    try
    {
    // This list is wider than the set of types setWinInfo maps to a wintype; for example, TreeNode
    // or Matrix count as Itools objects here but reach setWinInfo's final else.
    retval =     oObject instanceof BaseTabbedPanel            ||
                 oObject instanceof BorderPanel                ||
                 oObject instanceof ButtonBase                 ||
                 oObject instanceof ComboBox                   ||
                 oObject instanceof DirectionButton            ||
                 oObject instanceof FormattedTextField         ||
                 oObject instanceof HorizontalSlider           ||
                 oObject instanceof ImageButton                ||
                 oObject instanceof ImageHTMLLink              ||
                 oObject instanceof ImageListBox               ||
                 oObject instanceof ImagePanel                 ||
                 oObject instanceof InvisibleButton            ||
                 oObject instanceof InvisibleHTMLLink          ||
                 oObject instanceof KeyPressManagerPanel       ||
                 oObject instanceof Label3D                    ||
                 oObject instanceof LabelButton                ||
                 oObject instanceof LabelHTMLLink              ||
                 oObject instanceof Matrix                     ||
                 oObject instanceof MatrixEnumeration          ||
                 oObject instanceof MultiList                  ||
                 oObject instanceof RadioButtonGroupPanel      ||
                 oObject instanceof RollOverButton             ||
                 oObject instanceof ScrollingPanel             ||
                 oObject instanceof Slider                     ||
                 oObject instanceof SplitterPanel              ||
                 oObject instanceof StateCheckBox              ||
                 oObject instanceof StatusBar                  ||
                 oObject instanceof TabPanel                   ||
                 oObject instanceof TransparencyTrickUtils     ||
                 oObject instanceof TreeNode                   ||
                 oObject instanceof TreeView                   ||
                 oObject instanceof VerticalSlider             ||
                 oObject instanceof Spinner                    ||
                 oObject instanceof WrappingLabel;
    }
    catch (Exception ex) { return false; }

    return retval;
  }



  /**
  * Sets text and class of the handle for an Itools object and returns
  * its wintype. Unknown objects get the generic view wintype.
  */

  public static int setWinInfo(
        QapWinHandle WinHandle, // WinH that we will change info for.
        Object       oObject )  // Object to set info for
  {
    // Every branch below assigns retval, so the starting 0 is never returned.
    int retval=0;

    // The branches are tested top to bottom and the first match wins. That is why DirectionButton
    // and LabelButton come before the general ButtonBase test, and ButtonBase leaves the handle's
    // text as it was.
    if (oObject instanceof DirectionButton)
    {
      retval = 11;
      // The button text is the direction it points to.
      String sString="";
      DirectionButton db = (DirectionButton) oObject;

      // Only directions 0 to 3 have a name; for example, getDirection() returning 2 sets the text
      // "Up" and wintype 11, while any other value gives empty text.
      switch (db.getDirection())
      {
        case 0: sString="Left";  break;
        case 1: sString="Right"; break;
        case 2: sString="Up";    break;
        case 3: sString="Down";  break;
        default: sString="";
      }
      WinHandle.setText(sString);
      WinHandle.setCls("JavaItoolsPushButton");
    }

    else if (oObject instanceof LabelButton)
    {
      // A LabelButton keeps its label as text.
      retval = 11;
      // The label is copied into the handle at the moment of this call, so a later change to the
      // label is not reflected until setWinInfo runs again.
      WinHandle.setText(((LabelButton) oObject).getText());
      WinHandle.setCls("JavaItoolsPushButton");
    }

    else if (oObject instanceof ButtonBase)
    {
      retval = 11;
      WinHandle.setCls("JavaItoolsPushButton");
    }

    else if (oObject instanceof ComboBox)
    {
      retval = 2;
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsComboBox");
    }

    else if (oObject instanceof ImageListBox)
    {
      retval = 6;
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsListBox");
    }

    else if (oObject instanceof BaseTabbedPanel)
    {
      retval = 9; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsPageList");
    }

    else if (oObject instanceof Slider)
    {
      retval = 14; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsScale");
    }

    else if (oObject instanceof Label3D)
    {
      retval = 16;
      WinHandle.setText(((Label3D) oObject).getText());
      WinHandle.setCls("JavaItoolsStaticText");
    }

    else if (oObject instanceof WrappingLabel)
    {
      retval = 16;
      WinHandle.setText(((WrappingLabel) oObject).getText());
      WinHandle.setCls("JavaItoolsStaticText");
    }

    else if (oObject instanceof MultiList)
    {
      retval = 18;
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsTable");
    }

    // Be careful here cause comboboxes are both a text field and a combo box
    else if (oObject instanceof FormattedTextField)
    {
      retval = 19;
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsTextField");
    }

    else if (oObject instanceof TreeView)
    {
      // Logs only the treeview case, with the same writeln call ItoolsSvcGroupTV uses for its
      // services.
      LogMsg.writeln("Found Itools Treeview", true);
      retval = 21;
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsTreeView");
    }

    /**
    * The set of invisible or container windows that we don't care about so much.
    */

    else if (oObject instanceof ImagePanel)
    {
      // Each container or invisible type from here through StatusBar gets the same result as the
      // final else: wintype 3 with empty text and class. They are kept as separate branches only
      // so that each type is named.
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    else if (oObject instanceof InvisibleButton)
    {
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    else if (oObject instanceof InvisibleHTMLLink)
    {
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    else if (oObject instanceof RadioButtonGroupPanel)
    {
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    else if (oObject instanceof ScrollingPanel)
    {
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    else if (oObject instanceof StatusBar)
    {
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    // Up and down spinner objects

    else if (oObject instanceof Spinner)
    {
      // Spinner is tested near the end, so an object that also matched an earlier type would take
      // that earlier branch instead.
      retval = 22; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("JavaItoolsUpDown");
    }

    else
    {
      // Any object not matched above, including null, lands here with wintype 3 and empty text and
      // class.
      retval = 3; // Wintype
      WinHandle.setText("");
      WinHandle.setCls("");
    }

    // Besides this returned wintype, the caller also gets the text and class written into
    // WinHandle by the chosen branch.
    return retval;
  }


}
