/*
 * Calls a named RecEventListener method with one EventObject argument after a delay in
 * milliseconds. The constructor stores the method name and the delay. set stores the event, looks
 * up the method by reflection and schedules a TranslationJob on a new Timer. That job invokes the
 * method on Recorder.m_rel and then cancels its timer.
 */
package segue.javarecorder;

import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Timer;
import java.util.TimerTask;

import segue.io.LogMsg;
import segue.util.QapOptions;

public class DelayedAction
{
  Timer timer;
  String sDelayedAction;
  int delay;
  Method method;
  Class paramTypes[] = new Class[1];
  /**
   * args[0] holds the event from the latest set call, and a job reads it only when it runs.
   */
  Object args[] = new Object[1];

/*-------------------------------------------*/

  public DelayedAction (String newDelayedAction, int delay)
  {
    sDelayedAction = newDelayedAction;
    this.delay = delay;
    paramTypes[0] = classForName ("java.util.EventObject");
  }
/*-------------------------------------------*/

  public void set (EventObject ev)
  {
    args[0] = ev;
    timer = new Timer();
    try 
    {
      // getMethod finds only a public method whose single parameter is declared exactly as
      // EventObject.
      method = classForName ("segue.javarecorder.RecEventListener").getMethod(sDelayedAction, paramTypes);
			timer.schedule (new TranslationJob(), delay);
		}  
		catch (NoSuchMethodException e) 
		{
      // When the method is missing, nothing is scheduled; a log line is written only if file
      // logging is on.
      if (QapOptions.getLogToFile())
        LogMsg.println ("DelayedAction: Unknown method on RecEventListener");
		}
  }  
 
 /*-------------------------------------------*/
  class TranslationJob extends TimerTask
  {
    public void run()
    {
      try
      {  
        method.invoke (Recorder.m_rel, args);
      }
      catch (Exception e)
      {  
        if (QapOptions.getLogToFile())
          LogMsg.println ("DelayedAction: invokation exception: " + e.getMessage());
      }
      // Cancelling after the call ends this timer's thread. It runs even when invoke failed,
      // because the exception is caught above.
      timer.cancel();
    }
  }
    /*-------------------------------------------*/
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
        // The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError that
        // keeps the cause, so callers need no try block.
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
 
}
