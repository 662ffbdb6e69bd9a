package segue.javarecorder;

import java.awt.event.KeyEvent;

import segue.io.LogMsg;
import segue.util.QapOptions;

/**
* Class providing engine for recording of typing actions in text fields or textareas.
* Its descendants record sequences of pressed or typed keys.
*/

abstract class CompoundEventTF extends CompoundEvent
{
  /**
   * Subclass constructors must allocate keyBuffer and set count before append is called.
   */
  int keyBuffer[];
  int count;
/*-----------------------------------*/
  public CompoundEventTF (RecQueueItem rqI) throws Throwable
  {
    super (rqI);

    if (!(rqI.event instanceof KeyEvent))
      throw new Throwable ("attempt to instantiate CompoundEventTF not for KeyEvent");
  }

  /**
  * Adds a character to the character sequence. 
  * @param c char to append
  */
  protected void append(int c) 
  {
    int newCount = count + 1;
    if (newCount > keyBuffer.length) 
    {
      expandCapacity(newCount);
    }
    // count is the number of valid entries; slots from count onward are spare capacity.
    keyBuffer[count++] = c;
  }

  protected void append (char c)
  {
    append ((int)c);
  }

/*-------------------------------------------*/

  protected void commit()
  {
    try
    {
      // For any other event type, nothing is copied and the state stays as it was.
      if (!(m_rqI.event instanceof SegTextEvent))
        return;

      ((SegTextEvent)m_rqI.event).keyBuffer = new int[count];
      // Only count entries are copied, so the event's buffer has no spare slots.
      System.arraycopy (keyBuffer, 0, 
        ((SegTextEvent)m_rqI.event).keyBuffer, 0, count);
    
      //  Set up final code
      m_rqI.evId = 10;
      m_iState = COMMIT;  // set up commited status
    }
    catch (Throwable t)
    {
      // Failures are logged only when file logging is on, and are otherwise dropped.
      if (QapOptions.fLogToFile)
        LogMsg.println (t.getMessage());
    }
  }

  private void expandCapacity(int minimumCapacity) 
  {
    // The buffer grows to (length + 1) * 2, so 4 becomes 10 and 16 becomes 34. A negative result
    // from overflow is clamped to Integer.MAX_VALUE.
    int newCapacity = (keyBuffer.length + 1) * 2;
    if (newCapacity < 0) 
	    newCapacity = Integer.MAX_VALUE;
    else if (minimumCapacity > newCapacity) 
	    newCapacity = minimumCapacity;

    int newBuffer[] = new int[newCapacity];
    System.arraycopy (keyBuffer, 0, newBuffer, 0, count);
    keyBuffer = newBuffer;
  }

/*-------------------------------------------*/
  public int inform(RecQueueItem rqI)
  {
    //  Focus gained by another item?
    if ( (rqI.evId == 1027 && 
        rqI.event.getSource() != m_rqI.event.getSource()) ) 
    {
      //  Set commited 
      commit();
      // Both triggers commit and answer 1 without asking the base class.
      return CONSUME;
    }

    //  Mouse released on the same source?
    if (rqI.evId == 1031 &&
        rqI.event.getSource() == m_rqI.event.getSource())
    {
      //  Set commited 
      commit();
      return CONSUME;
    }

    return super.inform (rqI); 
  }
}
