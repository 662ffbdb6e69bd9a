/*
 * Gathers typed characters (code 1034) on one text component into a single text event. The
 * constructor saves the component's text as the action and puts the first character in a 16-slot
 * buffer. Later 1034 items from the same source are appended and consumed. A same-source 1035 item
 * commits the run, or discards it when the key is a position key in a single-line TextField or
 * JTextField. A same-source 1036 item commits, and other items go to CompoundEventTF.inform.
 */
package segue.javarecorder;

import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

class CompoundEventTFTyped extends CompoundEventTF
{
/*------------------------------------*/
  public CompoundEventTFTyped (RecQueueItem rqI) throws Throwable
  {
    super (rqI);
    if (rqI.evId != 1034)
      throw new Throwable ("attempt to instantiate TFTyped event not for keyTyped");
    keyBuffer = new int[16];
    Object obj = rqI.event.getSource();
    if (obj instanceof TextComponent)
      m_rqI.action = ((TextComponent)obj).getText();
    else if (obj instanceof JTextComponent)
      m_rqI.action = ((JTextComponent)obj).getText();

    SegTextEvent ste = new SegTextEvent ((KeyEvent)rqI.event, 1034);
    m_rqI.event = ste;

    keyBuffer[0] = ste.keyChar;
    count = 1;
  }
/*------------------------------------*/

  public int inform (RecQueueItem rqI)
  {
    if (rqI==null)
      return DONOTCARE;

    //  Accept the same source actions
    Object src = rqI.event.getSource();
    if (m_rqI.event.getSource() == src)
    {
      //  Typed ? - include
      if (rqI.evId == 1034)
      {
        // Same-source 1034 items must carry a SegTextEvent for this cast.
        append (((SegTextEvent)rqI.event).keyChar);
        return CONSUME;
      }
      //  Pressed?
      else if (rqI.evId == 1035)
      {
        //  Position key in a single-line field?
        if ( (src instanceof TextField || src instanceof JTextField)
            && ((SegTextEvent)rqI.event).isSingleLinePositionKey())
        {
          //  Discard
          m_iState = DISCARD;
          // The state is set to DISCARD without a commit, so the typed characters never reach the
          // queue.
          return SUBSTITUTE;
        }
        // Any other same-source press ends the typed run, and the collected characters are
        // committed.
        commit();
        return SUBSTITUTE;
      }
      else if (rqI.evId == 1036)
      {
        commit();
        return DONOTCARE;
      }
    }


    return super.inform (rqI);
  }
}
