package segue.javarecorder;

import java.awt.Component;

/**
  *  This class is used to queue the pending event that should be
  *  somehow converted to a normal event, depending on the future events
  */

public class PendingActionList 
{
  /** this is a  linked list to store the offenders */
  private CompoundEvent   evList = null;
  /** number of commited events */
  private int           iCommited = 0;
  /** Local copy of a RecEventListener */
  RecEventListener      m_recEvListener;
  /*-----------------------------------------------------*/

  PendingActionList (RecEventListener rel)
  {
    m_recEvListener = rel;
  }
  /*-----------------------------------------------------*/

  /** Method is used for addition an element to the list */
  public void add (CompoundEvent garbageEvent)
  {
    // A null event is ignored and does not trigger a flush.
    if (garbageEvent == null)
      return;
    //  Do not add, but inform pending event?
    CompoundEvent cevCur;
    CompoundEvent cevPrev = null;
    int iRes = 0;
    // Every pending event sees the new item, and iRes keeps the largest answer. When the loop
    // ends, cevPrev is the last node, so a new event goes to the tail.
    for (cevCur = evList; cevCur != null; cevPrev = cevCur, cevCur = cevCur.next)
    {
      if (cevCur.m_iState != CompoundEvent.PENDING)
        continue;
      //  Inform on the commit action/discard action
      int iTmp = cevCur.inform (garbageEvent.m_rqI);
      // A pending event can commit on this item, and the counter lets flushCommited collect it.
      if (cevCur.m_iState == CompoundEvent.COMMIT)
        ++iCommited;  // to flush commit
      if (iTmp > iRes)
        iRes = iTmp;
    }
    
    //  Ok add
    if (iRes != CompoundEvent.CONSUME)
    {
      garbageEvent.next = null;
      if (cevPrev == null)
        evList = garbageEvent;
      else
        cevPrev.next = garbageEvent;
    }

		//  Flush the pending list
    flushCommited();
  }      
  /*--------------------------------------------------------*/
  //  Inform all events on the new item added 
  public int inform (RecQueueItem rqI)
  {
    // Returns the largest answer but does not flush, so the caller must call flushCommited.
    int iRes = 0;
    for (CompoundEvent cE = evList; cE != null; cE = cE.next)
    {
      if (cE.m_iState != CompoundEvent.PENDING)
        continue;
      int iTmp = cE.inform (rqI);
      if (iTmp > iRes)
        iRes = iTmp;
      //  Moved to commited state?
      if (cE.m_iState == CompoundEvent.COMMIT)
        ++iCommited;  // to flush commit
    }
    return iRes;
  }    
  /*--------------------------------------------------------*/
  //  Inform all events on the start of the drag action
  public void informOnBeginDrag (Component comp)
  {
    // Stops at the first pending event that answers 1.
    for (CompoundEvent cE = evList; cE != null; cE = cE.next)
    {
      if (cE.m_iState == CompoundEvent.PENDING)
        if (cE.informOnBeginDrag(comp)== CompoundEvent.CONSUME)
          break;
    }
  }    

  /*--------------------------------------------------------*/

  /** Method is used to return the list of all commited elements */
  public RecQueueItem[] getCommited ()
  {
    int i = 0;
    // The array is sized by iCommited, and the loop stops once that many entries are filled.
    RecQueueItem[] rqI = new RecQueueItem [iCommited];
    for (CompoundEvent compEv = evList; compEv != null && i < iCommited; compEv = compEv.next)
    {
      if (compEv.m_iState != CompoundEvent.COMMIT)
        continue;
      rqI[i++] = compEv.m_rqI;
      // Committed items are marked discarded so they are returned once; manageDiscarded unlinks
      // them later.
      compEv.m_iState = CompoundEvent.DISCARD;  // mark as discarded
    }
    iCommited = 0;
    return rqI;
  }

  /*--------------------------------------------------------*/

  /** Method used to remove abandoned (discarded) commands */
  public void manageDiscarded ()
  {
    CompoundEvent compEvPrev = null, compEv;
    for (compEv = evList; compEv != null; compEv = compEv.next)
    {
      // compEvPrev stays on the last kept node, so runs of discarded nodes are all unlinked.
      if (compEv.m_iState == CompoundEvent.DISCARD)
      {
        if (compEvPrev == null)
          evList = compEv.next; 
        else
          compEvPrev.next = compEv.next;
      }
      else
        compEvPrev = compEv;
    }
  }

  /*--------------------------------------------------------*/
  //  Out - passes all commited events to the listener queue
  void flushCommited ()
  {
    if (iCommited==0)
      return;
    RecQueueItem[] evCmd =  getCommited ();
    for (int i = 0; i < evCmd.length; i++)
    {
      RecQueueItem rqI = evCmd[i];
      // Items reach the listener queue in list order.
      m_recEvListener.add2Queue (rqI);
    }
  }
  /*--------------------------------------------------------*/
  //  Out - commits all pending not-commited events
  //  Is used to flush at the end of recording
  void flush ()
  {
    for (CompoundEvent compEv = evList; compEv != null; compEv = compEv.next)
    {
      if (compEv.m_iState!=CompoundEvent.PENDING)
        continue;
      // At the end of recording every pending event is committed in list order.
      compEv.commit ();
      //  Set up state
      ++iCommited;
    }
    flushCommited();
  }
  /*--------------------------------------------------------*/
  
  public boolean isEmpty ()
  {
    return evList==null;
  }
  /*--------------------------------------------------------*/
  
  public void removeAll ()
  {
    // Committed items that were never flushed are dropped too.
    evList = null;
    iCommited = 0;
  }
}
