/*
 * Gathers a run of key-pressed items (code 1035) on one text component into a single text event.
 * The constructor saves the component's current text as the action and puts the first key code in
 * the buffer. inform appends further presses from the same source and commits on Enter or Tab. It
 * also commits on a same-source typed item (1034) or on a 1036 item, and passes everything else to
 * CompoundEventTF.inform.
 */
package segue.javarecorder;

import java.awt.TextComponent;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

class CompoundEventTFPressed extends CompoundEventTF
{
  public CompoundEventTFPressed (RecQueueItem rqI) throws Throwable
  {
    super (rqI);
    if (rqI.evId != 1035)
      throw new Throwable ("attempt to instantiate TFpressed event not for keyPressed");
    // The buffer starts with room for four codes, and append grows it when needed.
    keyBuffer = new int [4];
    Object obj = rqI.event.getSource();
    if (obj instanceof TextComponent)
      m_rqI.action = ((TextComponent)obj).getText();
    else if (obj instanceof JTextComponent)
      m_rqI.action = ((JTextComponent)obj).getText();

    SegTextEvent ste = new SegTextEvent ((KeyEvent)rqI.event, 1035);
    m_rqI.event = ste;

    keyBuffer[0] = ste.keyCode;
    count = 1;
  }
/*--------------------------------------------------*/

  public int inform (RecQueueItem rqI)
  {
    if (rqI==null)
      return DONOTCARE;

    //  Accept the same source actions
    Object src = rqI.event.getSource();
    // Same-source items that are not SegTextEvent, or that carry other codes, fall through to the
    // base inform.
    if (m_rqI.event.getSource() == src && rqI.event instanceof SegTextEvent)
    {
      SegTextEvent ste = (SegTextEvent)rqI.event;
      //  Typed ? - return
      if (rqI.evId == 1034)
      {
        commit();
        // The typed item itself is not appended; the run ends before it.
        return SUBSTITUTE;
      }
      //  Pressed?
      //  Key stream has finished - represented by Enter key?
      else if (rqI.evId == 1035)
      {
        int rc = ste.keyCode;
        append (rc);
        //  Control?
        if ( rc == KeyEvent.VK_ENTER ||
            rc == KeyEvent.VK_TAB)
        {
          // Enter or Tab is appended before the commit, so the ending key is part of the recorded
          // codes.
          commit ();
        }
        return CONSUME;
      }
    }
    else if (rqI.evId == 1036)
    {
      commit();
      return DONOTCARE;
    } 


    return super.inform (rqI);
  }
}
