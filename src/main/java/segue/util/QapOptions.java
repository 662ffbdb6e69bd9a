package segue.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import segue.io.EkPro;
import segue.monitor.SegEventMonitor;
import segue.qaplang.BasicQapCustomizer;
import segue.qaplang.QapCustomizer;
import segue.qaplang.QapPoint;

//-------------------------------------------------------------------------------------------------
public class QapOptions
//-------------------------------------------------------------------------------------------------
{
// Class Show state -- values displayed for each class as selected in options dialog
//   so that subclasses with common ancestor can be differentiated.
// Note: must do same for Methods, i.e. if show Class but not a method of the class.
//   Use simple vectors since number of entries expected small (performance issues moot).
//   Note: no class hierarchy navigation -- no subclass lookup; names are matched with '*' wildcards.
//-------------------------------------------------------------------------------------------------
  public static final int QAP_CLASS_SHOW   = 1;
  public static final int QAP_CLASS_IGNORE = 2;
  public static final int QAP_CLASS_NULL   = 3;

  static public boolean fThreadSafe = true; // Is the application thread safe?

  static public boolean fShowAllClasses = false;  // Show all classes without incremental class dialog?
  static public boolean fShowAllMethods = false;  // Show all methods without method dialog?
  static public boolean fLogToFile      = false;  // Print record of events to external file?
  static public boolean fLogToConsole   = false;  // Print record of events to console?
       static public boolean fJdaEnabled     = false;  // Use the JDA and active recording? Default is false which means DISABLED by default
  static public boolean fRedirectConsole= false;  // Redirect console output to EkLog window?
  static public String  sConsoleFileName= null;   // External File to redirect console output to?
  static public boolean fResetPort      = false;  // Reset the port for JDA client/server?
       static public boolean fDebugEvtQueue  = false;  // Print EventQueue debug trace output?
       static public boolean fJSideDebug     = false;  // Print J-Side record and replay debug trace output?
       static public boolean fFilterClassDecl        = false;  // Ignore button listeners on classes declared in class declarations.
       static public boolean fRecTabOnKeyPressed     = true ;  // Record Tab events on KEY_PRESSED (true) by default or KEY_RELEASED (false)
       static public boolean fIncludeInstanceNumber  = false;  // Include instance number when generating XML script?
       static public boolean fAddMonitorOnFocusGain  = false;  // Add monitor to components when they receive the FOCUS_GAINED event?
       static public boolean fParentPopup2Invoker    = true ;  // Add monitor to the popup menu's invoker or to the Popup.Menuitems?
       static public boolean fTreeNVHP            = false      ;    // for JTree : Needs Valid Handle Path

       static public boolean fTableGVAO           = false      ;    // for JTable : Generate Value As Object.

       static public boolean fTreeUseExpandButton = false      ;    // Whether the USE SEPARATE EXPAND BUTTON is checked ...

       static public boolean fOptionRadioList     = true       ;

       /**
        * Milliseconds.
        */
       static        public   int  iMenuTimer        = 10;     // Time in millisecs between SetVisible(false) and
                                                                // SetVisible(true) calls to allow menus to show
                                                                // themselves after their components invalidate themselves.

       static public String  sHostName        = null;      // JDA HostName or IPAddr to connect to in client/server mode
  static public QapVector vClassShowStrings = new QapVector();  // List of class names
  static public QapVector vClassShowState   = new QapVector();  // Show state of each class above
  static public QapPoint  ptClientOffset    = new QapPoint();   // J-Server client window origin offset when running appletviewer for global events

       static public String  sDefaultSwingVersion = "1.1";

       static public java.lang.String m_sCustomizerClassName   = "";  // Class name for customizing events. java.lang is just for QA! :-)
       static public java.lang.String m_sApplicationClassName  = "";  // Application class name for finding in runtime for customer intervention. java.lang is just for QA! :-)
       static public QapCustomizer m_Customizer                = null;// Instance of the customizer object after reading its name from cla and creating its instance.

       static public int  lCompTreeLockTimeout                = -1;

       static        public boolean  fAwtGuiStarted            = false;                // set to true when the first AWT gui thread creates an add monitor to any component!
       static        public boolean  fSwtMonitorStarted         = false;                // set to true when the first SWT monitor is activated ...

       static        public boolean  fRecording                 = false;                // if EKPRO should be recording the script.

//-------------------------------------------------------------------------------------------------
  public static void clearOptionState()
//-------------------------------------------------------------------------------------------------
  {
    fJdaEnabled     = false;

    fShowAllClasses = false;
    fThreadSafe     = true;
    fShowAllMethods = false;
    fLogToFile      = false;
    fLogToConsole   = false;
    fRedirectConsole=false;
    sConsoleFileName= null;
    fResetPort      =false;
    fDebugEvtQueue  =false;
    fJSideDebug     =false;
    fFilterClassDecl=false;
    // This replaces the point rather than zeroing it, so a point obtained earlier from
    // getClientOffset no longer tracks later setClientOffset calls.
    ptClientOffset  = new QapPoint();
         fRecTabOnKeyPressed     = true ;
         fIncludeInstanceNumber  = false;
         fAddMonitorOnFocusGain  = false;   // Add monitor to components when they receive the FOCUS_GAINED event?
         fParentPopup2Invoker    = true;    // Add monitor to the popup menu's invoker or to the Popup.Menuitems?
         fTreeNVHP            = false   ;
         fTableGVAO           = false   ;
         fTreeUseExpandButton = false   ;
         fOptionRadioList     = true    ;
         lCompTreeLockTimeout = -1      ;
  }

//-------------------------------------------------------------------------------------------------
// QapOptions properties setup
//-------------------------------------------------------------------------------------------------
  static public void setThreadSafe(boolean fVal)
  {
    fThreadSafe = fVal;
  }

  static public boolean isThreadSafe()
  {
    return fThreadSafe;
  }

  /**
   * Same value as isThreadSafe.
   */
  static public boolean beThreadSafe()
  {
    return fThreadSafe;
  }

  static public void setShowAllClasses(boolean fVal)
  {
    fShowAllClasses = fVal;
  }

  static public boolean getShowAllClasses()
  {
    return fShowAllClasses;
  }

  static public void setShowAllMethods(boolean fVal)
  {
    fShowAllMethods = fVal;
  }

  static public boolean getShowAllMethods()
  {
    return fShowAllMethods;
  }

  /**
   * vClassShowStrings and vClassShowState are parallel: index i of one belongs to index i of the
   * other. Patterns are compared as exact text here, so updating an entry keeps its position and
   * its precedence in getClassShowState.
   */
  static public void setClassShowState(String sClass, int iState)
  {
    Integer i = new Integer(iState);

    QapVectorEnumerator vte = new QapVectorEnumerator(vClassShowStrings);
    int iCount=0;
    while (vte.hasMoreElements())
    {
      String s = (String)vte.nextElement();
      if (s.compareTo(sClass) == 0)
      {
        vClassShowState.setElementAt(i, iCount); // class name already in list, update the show state
        return;
      }
      ++iCount;
    }

    vClassShowStrings.addElement(sClass);   // class name not in list yet, add name and state
    vClassShowState.addElement(i);
  }

  /**
   * Uses the runtime class of clsName. Passing a String stores "java.lang.String", not the
   * string's value.
   */
  static public void setClassShowState(Object clsName, int iState)
  {
    setClassShowState(clsName.getClass().getName(), iState);
  }

  /**
   * Entries are tested as patterns in insertion order, and the first match decides.
   * fShowAllClasses overrides every entry, and QAP_CLASS_NULL means no entry matched.
   */
  static public int getClassShowState(String sClass)
  {
    if (fShowAllClasses)
      return QAP_CLASS_SHOW;

    QapVectorEnumerator vte = new QapVectorEnumerator(vClassShowStrings);
    int iCount=0;
    while (vte.hasMoreElements())
    {
          if (matchString((String)vte.nextElement(), sClass))  // class name matches an entry (pattern) in the vector of class names
          return (((Integer)vClassShowState.elementAt(iCount)).intValue());  // the first matching entry decides the show state
        ++iCount;
      }

    return QAP_CLASS_NULL;
  }

  static public int getClassShowState(Object clsName)
  {
    return getClassShowState(clsName.getClass().getName());
  }

  static public void setLogToFile(boolean fVal)
  {
    fLogToFile = fVal;
  }

  static public boolean getLogToFile()
  {
    return fLogToFile;
  }

  static public void setLogToConsole(boolean fVal)
  {
    fLogToConsole = fVal;
  }

  static public boolean getLogToConsole()
  {
    return fLogToConsole;
  }

  static public void setJdaEnabled(boolean fVal)
  {
    fJdaEnabled = fVal;
  }

  static public boolean getJdaEnabled()
  {
    return fJdaEnabled;
  }

  static public void setRedirectConsole(boolean fVal)
  {
    fRedirectConsole = fVal;
  }

  static public boolean getRedirectConsole()
    {
    return fRedirectConsole;
    }

  static public void setResetPort(boolean fVal)
  {
    fResetPort = fVal;
  }

  static public boolean getResetPort()
   {
   return fResetPort;
   }

  static public void setConsoleFileName(String fName)
  {
    sConsoleFileName = fName;
  }

  static public String getConsoleFileName()
   {
   return sConsoleFileName;
   }

  static public void setHostName(String hName)
  {
    sHostName = hName;
  }

  static public String getHostName()
   {
     return sHostName;
  }

  static public void setDebugEvtQueue(boolean fVal)
  {
    fDebugEvtQueue = fVal;
  }

  static public boolean getDebugEvtQueue()
  {
    return fDebugEvtQueue;
  }

       static public void setMenuTimer(int iTime)
       {
          iMenuTimer  = iTime;
       }

  static public int getMenuTimer()
  {
    return iMenuTimer;
  }

  static public void setJSideDebug(boolean fVal)
  {
    fJSideDebug = fVal;
  }

  static public boolean getJSideDebug()
   {
   return fJSideDebug;
   }

  static public void setFilterClassDecl(boolean fVal)
  {
    fFilterClassDecl = fVal;
  }

  static public boolean getFilterClassDecl()
  {
    return fFilterClassDecl;
  }

  static public void setClientOffset(int x, int y)
  {
    ptClientOffset.x = x; ptClientOffset.y = y;
  }

  static public void setClientOffsetX(int x)
  {
    ptClientOffset.x = x;
  }

  static public void setClientOffsetY(int y)
  {
    ptClientOffset.y = y;
  }

  /**
   * Returns the live point, which the setters change in place.
   */
  static public QapPoint getClientOffset()
  {
    return ptClientOffset;
  }

  static public void setDefaultSwingVersion(String swingVersion)
    {
        sDefaultSwingVersion = swingVersion;
    }

    static public String getDefaultSwingVersion()
    {
        return sDefaultSwingVersion;
    }


  /**
   * Only ever turns flags on. Values other than 1 to 3 change nothing, and previously set flags
   * are never cleared here.
   */
  static public void setRecordOptions(int selOption)
  {
    switch (selOption)
    {
    // All Objects
    case 1:
      fShowAllClasses = true;
      break;
    // All Methods
    case 2:
      fShowAllMethods = true;
      break;
    // All Methods and All Objects
    case 3:
      fShowAllClasses = true;
      fShowAllMethods = true;
      break;
    default:
      break;
    }
  }

   /**
    * Created lazily and cached. An empty customizer name gives a BasicQapCustomizer. On any load
    * failure the method returns null and leaves m_Customizer null, so the next call tries again.
    */
   static public QapCustomizer getCustomizer()
   {
      if (m_Customizer != null)
         return m_Customizer;
      
      // Need to create the instance of the customizer.
      if (m_sCustomizerClassName.length() == 0)
         return m_Customizer = new BasicQapCustomizer();
      try
      {
         // Without an application class name the customizer is loaded by the system class loader,
         // otherwise by the class loader of the application instance.
         if (m_sApplicationClassName.length() == 0)
            m_Customizer = (QapCustomizer)ClassLoader.getSystemClassLoader().loadClass(m_sCustomizerClassName).newInstance();
         else
         {
            Object ob = findCustomApplication(m_sApplicationClassName);
            if (ob == null)
            {
               System.out.println("Options. Cannot find the Application instance for name " + m_sApplicationClassName);
               throw new Exception ("Cannot find the App instance for name " + m_sApplicationClassName);
            }
            // Loading through the application component's own class loader lets the customizer
            // class be found alongside the application's classes.
            m_Customizer = (QapCustomizer)ob.getClass().getClassLoader().loadClass(m_sCustomizerClassName).newInstance();
         }
      }
      catch (Exception ex)
      {
         System.out.println("Options. Error instantiating Customizer: " + ex.getMessage());
      }
      
      return m_Customizer;
   }
   
   public static void setCustomizer(String sCustomer)
   {
      m_sCustomizerClassName = sCustomer;
   }
   
   // Searches the components of all top level windows for one whose class name ends with the given name.
   public static Object findCustomApplication(String sAppClassname)
   {
      Object oApp = null;
      Window wins[] = SegEventMonitor.getTopLevelWindows();
      for (int i = 0; i < wins.length; i++)
      {
         oApp = getAppForContainer(wins[i], sAppClassname);
         if (oApp != null)
            return oApp;
      }
      return oApp;
   }
   
   /**
    * Only descendants of b are tested, not b itself. Each child is checked before its own
    * children.
    */
   private static Object getAppForContainer(Container b, String sAppClassname)
   {
      Object oApp = null;
      int iCount = b.getComponentCount();
      for (int i = 0; i < iCount; ++i)
      {
         Component com = b.getComponent(i);
         String sEndOfClsName = com.getClass().getName();
         if (sEndOfClsName.endsWith(sAppClassname))
            return com;
         
         
         if (com instanceof Container)
         {
            oApp = getAppForContainer((Container)com, sAppClassname);
            if (oApp != null)
               return oApp;
         }
      }
      return oApp;
   }
   
   public static void setCustomizerAndLoader(String sCusClassname, String sAppClassName)
   {
      m_sCustomizerClassName    = sCusClassname;
      m_sApplicationClassName   = sAppClassName;
   }
   
   public static void setRecTabOnKeyPressed(boolean fVal)
   {
      fRecTabOnKeyPressed = fVal;
   }
   
   public static void setIncludeInstanceNumber(boolean fVal)
   {
      fIncludeInstanceNumber = fVal;
   }
   
   public static void setMonitorOnFocusGain(boolean fVal)
   {
      fAddMonitorOnFocusGain = fVal;
   }
   
   public static void setParentPopup2Invoker(boolean fOption)
   {
      fParentPopup2Invoker = fOption;
   }
   
    //=================================================================================================
    public static boolean matchString(String smsProp, String smsVal)
    //=================================================================================================
    {
    // Matches smsVal against smsProp, where each '*' stands for any run of characters, including
    // none. Example: "javax.*Menu*" matches "javax.swing.JMenuItem": the prefix "javax." matches,
    // "Menu" is found in "swing.JMenuItem", and the rest is checked against "Menu*".
    int firstAsterix = smsProp.indexOf('*');

    if (firstAsterix == -1)  // no '*' means not a pattern
      return smsVal.equals(smsProp);

    String pattern = "";
    if (firstAsterix == 0 || smsVal.startsWith(smsProp.substring(0, firstAsterix)))
       ;  // Do nothing
    else
        return false;

    // A trailing '*' accepts any remainder, including an empty one. So "java.awt.*" matches
    // "java.awt." as well as "java.awt.Button".
    if (firstAsterix == smsProp.length() - 1)
      return true;
    else if (smsVal.length() >= firstAsterix+1)
        {
        // The post-increment is deliberate. pattern starts at the asterisk's index in smsVal,
        // while smsPropNext and the recursive call start just after the '*'.
        pattern = smsVal.substring(firstAsterix++);
      String smsPropNext = smsProp.substring(firstAsterix);
      int nxtPropAsterix = smsPropNext.indexOf('*');
      if (nxtPropAsterix != -1)
         smsPropNext = smsPropNext.substring(0, nxtPropAsterix);
      // indexOf finds each place the literal text after the '*' occurs. The recursion then
      // matches the rest of smsProp from each such place in turn.
      int i = pattern.indexOf(smsPropNext);  // The pattern must continue till the next asterix or if final till the end
      while (i != -1)
      {
        if (matchString(smsProp.substring(firstAsterix), pattern.substring(i)))
          return true;
        i = (i < pattern.length()) ? pattern.indexOf(smsPropNext, i + 1) : -1;
      }
        return false;
        }
        else
         return false;
	}   
   
   public static void setTreeNVHP(boolean fVal)
   {
		fTreeNVHP = fVal;
	}
	
	public static void setTableGVAO(boolean fVal)
	{
		fTableGVAO = fVal;
	}

	public static void setTreeOption_UseExpandButton(boolean fUseExpBtn)
    {
		fTreeUseExpandButton = fUseExpBtn;
    }

	public static void setOptionRadioList(boolean fOption)
	{
		fOptionRadioList = fOption;
	}

	public static void setAwtCompTreeLockTimeout(int timeout)
	{
		lCompTreeLockTimeout = timeout;
	}
	
	/**
	 * If recording was requested before any AWT component was monitored, it is started now with a
	 * delay argument of 0.
	 */
	public static void setAwtGuiStarted()         // true to mean that the AWT Gui thread has started and some component has begun to be monitored!
	{
		fAwtGuiStarted = true;
		if (fRecording)
			EkPro.startDelayedRecording(0);
	}
};
// End of Class QapOptions
