package segue.itools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Rectangle;

import segue.io.LogMsg;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapUDLayout;
import segue.qaplang.QapUDValues;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupUD;
import segue.util.QapOptions;

import symantec.itools.awt.DirectionButton;
import symantec.itools.awt.util.spinner.ListSpinner;
import symantec.itools.awt.util.spinner.SpinButtonPanel;
import symantec.itools.awt.util.spinner.Spinner;

/**
* Itools updown object support.
*/

public class ItoolsSvcGroupUD implements SvcGroupUD {

  public QapUDLayout getLayout(QapWinHandle oHwnd)
                               throws QapServiceException
  {
    Spinner sc = (Spinner)oHwnd.getObject();

    // target object rects of up and down button
    QapRect rcUp;
    QapRect rcDown;

    // number of direction buttons found. Should be 2 at the end of search.
    int iDirButtons = 0;
    // Only the first two DirectionButtons found are kept. dbs[0] is used as the up button and
    // dbs[1] as the down button.
    DirectionButton dbs[] = new DirectionButton[2];

    // initialize max. number of components
    final int iComps = sc.getComponentCount();

    // initialize parent component of direction buttons (to calculate real
    // image position later) and container of direction buttons
    Component cpButtons = null;
    Panel oSBP = null;

    //
    // retrieve DirectionButtons from Spinner
    //
    if (QapOptions.getLogToFile()) LogMsg.println("UD.GETLAYOUT");
    // If the spinner holds more than one SpinButtonPanel, the last one sets the offset, but the
    // buttons may come from an earlier one, since collection stops at two.
    for (int iComp = 0; iComp < iComps; iComp++) {
      Component cpComp = sc.getComponent(iComp);
      if (cpComp instanceof SpinButtonPanel) {
        cpButtons = cpComp;
        oSBP = (Panel)cpButtons;
        // address every component of SpinButtonPanel
        int iChildren = ((Container) cpComp).getComponentCount();
        for (int i = 0; i < iChildren && iDirButtons < 2; i++) {
          Component cp = ((Container) cpComp).getComponent(i);
          if (cp instanceof DirectionButton) {
            // save DirectionButton instance
            dbs[iDirButtons] = (DirectionButton) cp;
            if (QapOptions.getLogToFile()) LogMsg.println("Found a button: " + dbs[iDirButtons].toString());
            // next DirectionButton
            iDirButtons++;
            }  // if
          }  // for
        }  // if
      }  // for

    if (iDirButtons == 2) {

      Rectangle rcBounds;

      // handle up button
      rcBounds = dbs[0].getBounds();

      // handle down Button
      Rectangle rcDownBounds = dbs[1].getBounds();

      //
      // SpinButtonPanel can have an offset which must be added
      // to retrieve the real image position
      //
      if (oSBP != null) {
        // Button bounds are relative to their panel, so the panel origin is added. A button at
        // (2,3) in a panel at (40,0) becomes (42,3) in spinner coordinates.
        Rectangle rcPanel = oSBP.getBounds();
        if (QapOptions.getLogToFile()) LogMsg.println("SpinButtonPanel rect = " + rcPanel.toString());
        // add offset to original coordinates of up and down buttons
        rcBounds.x += rcPanel.x;
        rcBounds.y += rcPanel.y;
        rcDownBounds.x += rcPanel.x;
        rcDownBounds.y += rcPanel.y;
        }

      // set QapRect values
      rcUp = new QapRect(rcBounds);
      rcDown = new QapRect(rcDownBounds);
      }
    // if
    else {
      // if less than two up/down buttons found, return empty layout
      rcUp = new QapRect(0,0,0,0);
      rcDown = new QapRect(0,0,0,0);
      }  // else

    // create QapUDLayout object with these rects
    QapUDLayout oLayout = new QapUDLayout(rcUp, rcDown);

    if (QapOptions.getLogToFile()) {
       // The delay is read only for this log line and does not enter the layout.
       LogMsg.println("Delay: " + sc.getDelay() + " milliseconds");
       }

    return oLayout;
    }  // public QapUDLayout getLayout(QapWinHandle oHwnd) throws QapServiceException


  public QapUDValues getValues(QapWinHandle oHwnd)
                               throws QapServiceException
  {
    QapUDValues cpValues = new QapUDValues(0,0,0);

    Spinner sc = (Spinner)oHwnd.getObject();
    if (QapOptions.getLogToFile()) LogMsg.println("UD.GETVALUES");

    // obtain current position
    cpValues.imPos = sc.getCurrent();

    // obtain min value
    cpValues.imMin = sc.getMin();

    // obtain max value
    cpValues.imMax = sc.getMax();

    // if List spinner detected, set maximum to corresponding value
    if (sc instanceof ListSpinner) {
      // A list spinner replaces its own max with the last list index. A list of 5 items gives 4,
      // and an empty list gives -1.
      cpValues.imMax = ((ListSpinner) sc).getListItems().length - 1;
      }

    if (QapOptions.getLogToFile()) LogMsg.println("Returning imPos = " + cpValues.imPos + ", imMin = " + cpValues.imMin + ", imMax = " + cpValues.imMax);

    return cpValues;
  }    // public QapUDValues getValues(QapWinHandle oHwnd) throws QapServiceException

}
