/*
 * Wraps one GUI object, such as an AWT component, a menu component, or an object handled by the
 * JFC, Itools or STItemProxy code, together with the descriptive record used to identify it: class
 * string, text, id, control, menu and window type codes, flag bits, a screen rectangle and an
 * offset from its top-level parent. The constructors only store caller values and reset the
 * derived fields. setWinInfo then re-reads the live object and fills those fields, calling
 * setHasChildren, getTopLevelWindow, getCompLocation or setSTItemProxyInfo along the way.
 * setObject resolves a handle whose object is still null, either by key lookup or by matching
 * caption and geometry against the showing top-level windows. The generic imUser fields double as
 * index (imUser1), type (imUser2) and family code (imUser4).
 */
package segue.qaplang;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JTable;

import segue.awt.AWTSvcGroupUWIN;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.itools.ItoolsWinHandle;
import segue.jfc11.JFCUtil;
import segue.jfc11.JFCWinHandle;
import segue.monitor.QapSwingMonitor;
import segue.monitor.SegEventMonitor;
import segue.util.AwtTreeLockTest;
import segue.util.QapOptions;
import segue.util.STItemProxy;
import segue.util.Util;

import sun.awt.EmbeddedFrame;

public class QapWinHandle
{
	private static final int FAMILY=1000;
	
	/**
	 * The wrapped object. It may be null until setObject resolves it, and setWinInfo returns early
	 * while it is null.
	 */
	protected Object	objm;
    /**
     * Top-level container found by setWinInfo or setSTItemProxyInfo. It stays null when no window
     * ancestor exists.
     */
    protected Object    parentObjm;
    /**
     * Limited by setGuiType to 0 or 1.
     */
    protected int		imGuiType = 0;
	/**
	 * Used as the index through getIndex and setIndex. setObject looks a nonzero value up with
	 * EkPro.lookupObject, or replaces it with the key returned by EkPro.addObjectOnce when it
	 * finds a matching window.
	 */
	protected int		imUser1;
	/**
	 * Exposed as the handle type through getType and setType.
	 */
	protected int		imUser2;
	/**
	 * A value of 1 makes isSilkBeanEnabled true, so getCaption returns smText instead of
	 * smCaption. The desktop constructor sets it to 1.
	 */
	protected int		imUser3;
	/**
	 * Family code written by setWinInfo through setFamily: 0 for AWT and other objects, 2 for JFC
	 * objects, 3 for Itools objects.
	 */
	protected int		imUser4;
	protected int		imLevel;
	/**
	 * Caption supplied by the caller. setObject compares it against Frame and Dialog titles.
	 */
	protected String	smCaption;
	/**
	 * Holds one of the CT_ values below.
	 */
	protected int		imCtrlType;
	protected int		imMenuType;
	protected int		imWinType;
	/**
	 * WT_ value passed to the first constructor. In the first scan of setObject a titled or
	 * untitled Frame can match only when this is WT_JAVAMAINWIN or WT_JAVAAPPLET.
	 */
	protected int		imJavaWinType;
	/**
	 * Set by setId2MenuPath and reset to 0 by setWinInfo.
	 */
	protected int		imMenuItem;
	/**
	 * Bit set built from the WF_ constants. setWinInfo clears it before rebuilding it.
	 */
	protected int		imFlags;
	/**
	 * Starts as the Java class name in setWinInfo, then is replaced by a fixed class string for
	 * each recognised AWT type.
	 */
	protected String	smClass;
	protected String	smText;
	/**
	 * Component name with trailing digits optionally stripped, falling back to smClass. For menu
	 * items setId2MenuPath may overwrite it with a dotted index path.
	 */
	protected String	smId;
    /**
     * Screen rectangle of the object. Menu items get a fixed 10x10 box at the origin, and visible
     * components of zero size get an all-zero rectangle.
     */
    protected QapRect           mRect;
    /**
     * Offset of the object from its top-level parent's screen location, with the client offset
     * added for Frame parents. A window instead stores its own rectangle origin here.
     */
    protected QapPoint          mFramePoint;

	// values for field Ctrl Type
    static public final int CT_NULL = 0;
    static public final int CT_CHECKBOX = 1;
    static public final int CT_COMBOBOX = 2;
    static public final int CT_CUSTOM = 3;
    static public final int CT_DYNAMICTEXT = 4;
    static public final int CT_HEADER = 5;
    static public final int CT_LISTBOX = 6;
    static public final int CT_LISTVIEW = 7;
    static public final int CT_MDICHILD = 8;
    static public final int CT_PAGELIST = 9;
    static public final int CT_POPUPLIST = 10;
    static public final int CT_PUSHBUTTON = 11;
    static public final int CT_RADIOBUTTON = 12;
    static public final int CT_RADIOLIST = 13;
    static public final int CT_SCALE = 14;
    static public final int CT_SCROLLBAR = 15;
    static public final int CT_STATICTEXT = 16;
    static public final int CT_STATUSBAR = 17;
    static public final int CT_TABLE = 18;
    static public final int CT_TEXTFIELD = 19;
    static public final int CT_TOOLBAR = 20;
    static public final int CT_TREEVIEW = 21;
    static public final int CT_UPDOWN = 22;

    // values for field Menu Type
    static public final int MIT_NULL = 0;
    static public final int MIT_NORMAL = 1;
    static public final int MIT_POPUP = 2;
    static public final int MIT_SEPARATOR = 3;
    static public final int MIT_BUTTON = 4;

    // values for field Win Type
    static public final int WT_NULL = 0;
    static public final int WT_DESKTOP = 1;
    static public final int WT_TOPLEVEL = 2;
    static public final int WT_MDICHILD = 3;
    static public final int WT_CHILD = 4;
    static public final int WT_MENU = 5;
    static public final int WT_JAVAMAINWIN = 6;
    static public final int WT_JAVADIALOGBOX = 7;
    static public final int WT_JAVAAPPLET = 8;
	
    //values for the field Flags
    static public final int WF_HIDDEN = 0x1;
    static public final int WF_IGNORE = 0x2; // ignore windows during recording
    static public final int WF_FIRST_RADIO = 0x4; // first of the radio buttons windows
    static public final int WF_MENU_TOPLEVEL = 0x8; // top level menu or submenu item
    static public final int WF_MENU_CHECKED = 0x10; // checked menu item
    static public final int WF_MENU_HILITED = 0x20; // highlighted menu item
    static public final int WF_CTRL_HAS_CHILDREN = 0x40;
    static public final int WF_CUSTOM_MENU = 0x80; // custom menu (JVM doesn't support standard java.awt.Menu*)
    static public final int WF_DONT_CACHE = 0x100; // add  menu item to the database
    static public final int WF_SET_HMENU = 0x200;  // set hmenu for smId

    static public final String jdk11 = "1.1";
    static public final String jdk12 = "1.2";

    //Methods to create different type of QapWndowHandle

    public QapWinHandle(Object objm, int lUser1, int lUser2, int lUser3, int lUser4, int iLevel, String szCaption, QapRect rect, int javaWinType)
    {
		// Set before createQapWinHandle because that method leaves imJavaWinType untouched, and
		// setObject reads it later.
		this.imJavaWinType = javaWinType;
    	createQapWinHandle(objm, lUser1, lUser2, lUser3, lUser4, iLevel, szCaption, rect);   	     
    }
    
    public QapWinHandle(Object objm, int lUser1, int lUser2, int lUser3, int lUser4, int iLevel, String szCaption, QapRect rect)
    {
    	// With WT_NULL, a Frame cannot match in setObject's first scan. It can still be found by
    	// the rectangle-only second scan.
    	imJavaWinType = WT_NULL;
    	createQapWinHandle(objm, lUser1, lUser2, lUser3, lUser4, iLevel, szCaption, rect);
    }

    /**
     * Resets every derived field to its empty default. The handle gets its own fresh QapRect whose
     * four fields are copied from rect. A null rect leaves mRect at QapRect's default.
     */
    public void createQapWinHandle(Object objm, int lUser1, int lUser2, int lUser3, int lUser4, int iLevel, String szCaption, QapRect rect)
    {
		this.objm = objm;
		
		this.imUser1 = lUser1;
		this.imUser2 = lUser2;
		this.imUser3 = lUser3;
		this.imUser4 = lUser4;
		
		this.imLevel = iLevel;
		this.smCaption = szCaption;
		this.imCtrlType = CT_NULL;
		this.imMenuType = MIT_NULL;
		this.imWinType = WT_NULL;
		this.imMenuItem = 0;
		this.imFlags = 0;
		this.smClass = "";
		this.smText = "";
		this.smId = "";
		mRect = new QapRect();
		mFramePoint	= new QapPoint(0, 0);
		if (rect != null){
			mRect.x = rect.x;
			mRect.y = rect.y;
			mRect.width = rect.width;
			mRect.height = rect.height;			
    	}

    }
	/**
	 * Does nothing when objm is already set. When imUser1 is nonzero it trusts the key lookup and
	 * returns, even if the lookup yields null. Otherwise it runs the two scans below and stops at
	 * the first window that matches.
	 */
	public void setObject()
	{
    	try
		{
			if (objm == null)
			{
				if (imUser1 != 0){
					objm = EkPro.lookupObject(imUser1);
					return;
				}
				
				Window[] topWindows = null;
				topWindows = SegEventMonitor.getTopLevelWindows();
					    	
		    	if (QapOptions.getLogToFile())
		    		LogMsg.println("createWinHandle for null object: topWindows number is - " + topWindows.length);
			    	
		    	boolean cacheMatch = false; 	
		    	int key = 0;
			   	
				// With a nonempty caption, only windows whose title equals it can match. With an
				// empty or null caption, only windows with no title can match.
				if ( smCaption != null && smCaption.length() > 0)
					 cacheMatch = true;
				
		    	//FIRST SCAN
		    	for(int i = 0; i < topWindows.length; i++){
		    		try { 
						Window w = topWindows[i];

				    	if (QapOptions.getLogToFile())
				    		LogMsg.println("Entering TopWindows enumeration: "+w.toString());

						// Hidden windows are skipped in both scans.
						if (!w.isShowing())
							continue;
							
						// getCompLocation reports (0,0) when the location cannot be read, so a
						// cached rectangle at the origin can match such a window.
						Point compPoint = getCompLocation(w);
						Dimension compSize = w.getSize();
							
						boolean twMatch = false;
						
						if ((w instanceof Frame))
						{
							String sWinName = ((Frame) w).getTitle();
							if (sWinName != null && sWinName.length() != 0)
							{
								if (cacheMatch)
								{
									if (smCaption.compareTo(sWinName) == 0)
										twMatch = true;
								}
							}
							else
							{
								if (!cacheMatch)
									twMatch = true;
							}
							
							if (twMatch)
							{
								// A Frame is compared by x and y only. A cached rect at (100,50)
								// matches a Frame located at (100,50) whatever its size.
								if (mRect.x == ((compPoint == null) ? 0 : compPoint.x) &&
									mRect.y == ((compPoint == null) ? 0 : compPoint.y))
					  			{
					  				// A Frame that matches on title and position is still rejected
					  				// here unless imJavaWinType is WT_JAVAMAINWIN or
					  				// WT_JAVAAPPLET. The loop then moves on to the next window.
					  				if ((imJavaWinType == WT_JAVAMAINWIN) || (imJavaWinType == WT_JAVAAPPLET))
					  				{
					  			    	key = EkPro.addObjectOnce(w);
		  			  			    	if (QapOptions.getLogToFile())
						  			 		LogMsg.println("Found Frame with key: "+key);
				  			 	
					  				 	// Update this items old user id so that it can be updated
					  				 	// in the cache
		  						 	
		    						 	imUser1 = key;
					  				 	objm = w;
					  				 	return;
					  				}
					  			}
							}
						}
					  	else if ((w instanceof Dialog))
					  	{							   	 	
							String sWinName = ((Dialog) w).getTitle();
					
					//	if it is dialog box -- get name of it by the getTitle, and compare it
					//	with caption from the Cache

							if (sWinName != null && sWinName.length() != 0)
							{
								if (cacheMatch)
								{
									if (smCaption.compareTo(sWinName) == 0)
										twMatch = true;
								}
							}
							else
							{
								if (!cacheMatch)
									twMatch = true;
							}
						
							if (twMatch)
							{
								// A Dialog must match all four values of mRect exactly.
								if (mRect.x == ((compPoint == null) ? 0 : compPoint.x) &&
									mRect.y == ((compPoint == null) ? 0 : compPoint.y) &&
									mRect.height == ((compSize == null) ? 0 : compSize.height) &&
									mRect.width == ((compSize == null) ? 0 : compSize.width))
	    						{
	    							key = EkPro.addObjectOnce((Dialog) w);
	    							if (QapOptions.getLogToFile())
		  							    LogMsg.println("Found Dialog with key: "+key);
	    						 	
	    						 	// Update this items old user id so that it can be updated
	    						 	// in the cache
	    						 	
	    						 	imUser1 = key;
	    						 	objm = w;
	    						 	return;
	    						}
	    					}
						}
					}
					catch(Exception e) {
					  	if (QapOptions.getLogToFile())
						  	LogMsg.println("Exception in QapWinHandle on first scan: "+e.getMessage());
					}			  		   
				}
   		 		
					   
		   		//SECOND SCAN
		   		for(int i = 0; i < topWindows.length; i++){
				    try {
				    	Window w = topWindows[i];
		    				   
				    	if (QapOptions.getLogToFile())
		    				LogMsg.println("Entering second scan on location matching: "+w.toString());
				    		
				    	if (!w.isShowing())
				    		continue;
				    			
						Point compPoint = getCompLocation(w);
						Dimension compSize = w.getSize();
						
						if (mRect.x == ((compPoint == null) ? 0 : compPoint.x) &&
							mRect.y == ((compPoint == null) ? 0 : compPoint.y) &&
							mRect.width == ((compSize == null) ? 0 : compSize.width) &&
							mRect.height == ((compSize == null) ? 0 : compSize.height))
			  			{
			  			    key = EkPro.addObjectOnce(w);
			  				if (QapOptions.getLogToFile())
				  			 LogMsg.println("Found matching rect. Adding topWindow with key: "+key);
			  			 	
			  				// Update this items old user id so that it can be updated
		  			 		// in the cache
		    				 	
			  				imUser1 = key;
		  				 	objm = w;
		  				 	return;
	  					}
			  		}
				   	catch(Exception e) {
					   	if (QapOptions.getLogToFile())
					   	LogMsg.println("Exception in QapWinHandle on the second scan: "+e.getMessage());
					}
		   		}
		 		}
	 	}
    	catch(Exception e) {
    		if (QapOptions.getLogToFile())
				LogMsg.println("Exception in QapWinHandle : "+e.getMessage());
		}
	}

    //Another constructor of the QapWinHandle
	public QapWinHandle(Object oParent) 
	{
		this.imGuiType		= 0;
		this.objm				= oParent;
	    this.imUser1		= 0;	// no index
	    this.imUser2		= 0;
	    this.imUser3		= 0;
	    this.imUser4    = 0;
	    this.imLevel    = 0;
	  	this.smCaption  = "";
	    this.imCtrlType	= CT_NULL;
	    this.imMenuType	= MIT_NULL;
	    this.imWinType  = WT_NULL;
	  	this.imMenuItem = 0;
	    this.imFlags    = 0;
	    this.smClass    = "";
	    this.smText		= "";
	    this.smId		= "";
	    mRect = new QapRect();
	    mFramePoint	= new QapPoint(0, 0);

	    //If this QapWindowHandle is Desktop -- we have to specify
	    //its size and set it as a WT_DESKTOP type
	    if(this.objm instanceof Integer)
	    {
				Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
				imUser3			= 1;
				imWinType		= WT_DESKTOP;
		 	 	mRect.x			= 0;
		 	 	mRect.y			= 0;
		 	 	mRect.width		= dimScreenSize.width;
		 	 	mRect.height	= dimScreenSize.height;
		 	 	if (QapOptions.getLogToFile())
		 	   		LogMsg.println("Desktop size " + mRect.toString());
	    }
	}
	
	public String toString() {
		StringBuffer strbuf = new StringBuffer();
				
		strbuf.append("class: " + smClass + ", ");
		strbuf.append("caption: " + smCaption);
	 	strbuf.append("lUser1: " + imUser1 + ", ");
		strbuf.append("text: " + smText + ", ");
		strbuf.append("flags: " + String.valueOf(imFlags));
		
		return strbuf.toString();
	}
	
	
	/*
	 * Enumerate window and menu items properties using reflections API
	 * 
	 */
	
	// get label methode - return value of a methode it is expected that the return type is a string type
	
		static private Class netscapeAppletFrameClass = null;
		static private Class msAppletFrameClass = null;
		static String sJDKVersion = null;
		static boolean _is_windows = false;
	
	static 
	{
		// Read once at class load and kept for the life of the class.
		sJDKVersion = System.getProperty("java.version");
		_is_windows = System.getProperty("os.name").startsWith("Windows");

		try {
			
			// netscape applet frame class
			netscapeAppletFrameClass = Class.forName("netscape.applet.DerivedAppletFrame");
		}
		catch( Exception e ) {}


		try {
			
			// microsoft applet frame class
			msAppletFrameClass = Class.forName("com.ms.applet.BrowserAppletFrame");
		}
		catch( Exception e ) {}
		
	}
	
	
	
	/**
	 * Calls the named public no-argument method by reflection and returns the result only when it
	 * is a String. It returns null when the result is null or not a String, and also when the
	 * method is missing, throws, or is inaccessible; those three cases are logged.
	 */
	public String getLabel(Object obj, String methodName)
	{		
		Class awtClass = obj.getClass();
		try {
			Class[] parameterTypes 	= new Class[0];
			Object[] arguments		= new Object[0];			
			
			Method method = awtClass.getMethod(methodName, parameterTypes);
							
			Object retobj = method.invoke(obj, arguments);
			
			if (retobj == null) return null;
			if (!(retobj instanceof String))
				return null;

			return (String) retobj;
			
		} catch (NoSuchMethodException e) {
			if (QapOptions.getLogToFile())
	 	   		LogMsg.println("NO SUCH METHOD - "+ methodName + " Object " + obj.toString());
		} catch (InvocationTargetException e) {
			if (QapOptions.getLogToFile())
	 	   		LogMsg.println("Invocation TargetException - obj " + obj.toString());	
		} catch (IllegalAccessException e) {
			if (QapOptions.getLogToFile())
	 	   		LogMsg.println("Illegal Access Exception - obj " + obj.toString());
		}
		return null;
		
	}

	/**
	 * Tries getLabel first and falls back to getText only when the first call yields null.
	 * parseLabelText returns its argument unchanged.
	 */
	public String getLabelText(Object object)
	{
		String text = getLabel(object, "getLabel");
		if (text == null) {
			text = getLabel(object, "getText");
		}			
		String parsedString = parseLabelText(text);
		return parsedString;		
	}

	
	// return menu state methode the return type of the result is any bolean variable
	
	public boolean getMenuState(Object obj, String methodName)
	{		
		Class awtClass = obj.getClass();
		boolean status = false;
		try {
			Class[] parameterTypes 	= new Class[0];
			Object[] arguments		= new Object[0];			
			
			Method method = awtClass.getMethod(methodName, parameterTypes);
							
			Object retobj = method.invoke(obj, arguments);
			
			status = ((Boolean)retobj).booleanValue();
			
		} catch (NoSuchMethodException e) {
			if (QapOptions.getLogToFile())
	 	   		LogMsg.println("NO SUCH METHOD - "+ methodName + " Object " + obj.toString());
		} catch (InvocationTargetException e) {
			if (QapOptions.getLogToFile())
	 	   		LogMsg.println("Invocation TargetException - obj " + obj.toString());	
		} catch (IllegalAccessException e) {
			if (QapOptions.getLogToFile())
	 	   		LogMsg.println("Illegal Access Exception - obj " + obj.toString());
		}
		return status;
				
	}
	
	//This methods is re-reading current QapWinHandle element
	//Re-initialize some of its fields
    //It is expecting that objm is already defined and valid
    public void setWinInfo()
    {
    	Dimension	compSize;
		Point		compPoint;
    	parentObjm = null;

		compSize = new Dimension(0, 0);
		compPoint = new Point(0, 0);
		// The window type defaults to WT_CHILD before the null check, so even a handle with a null
		// object ends up typed as a child window.
		setWinType(QapWinHandle.WT_CHILD);
	
		if(objm == null)
		  return;
		
		//Get unique name for Java WIN/Control from JavaBean component
		if(objm instanceof Component)
		{
		    ((Component)objm).isLightweight();
			try {
				// getName runs client code. If it throws, smId becomes null and then falls back to
				// the class name below.
				smId = ((Component)objm).getName();
			}
			catch (Exception e)
			{
				smId = null;
				System.out.println("Unexpected exception occurs in the Client code in method getName() on Component");
				e.printStackTrace(System.out);
			}
		}
		
		//get the class name from the Object
		String className = objm.getClass().getName();
		
		// These are reset so values from an earlier call cannot survive. The type branches below
		// set them again.
		imMenuType = MIT_NULL;
		imMenuItem = 0;
		imFlags = 0;
		//Redefine moData properties
		//1. Control type - Java Awt component
		if(objm instanceof Container)
		  if(((Container) objm).getComponentCount() == 0)
		    imCtrlType = CT_CUSTOM;
		  else
		    imCtrlType = CT_NULL;
		else
		  imCtrlType = CT_CUSTOM;
		  
		//Set JavaBean Class Name: if unique name -- is not assigned:
		//clear out Class Name and replace it by unique name
		//Set here Java Awt class name
		smClass = className;
		if((smId == null) || (smId.length() == 0))
		  smId = smClass;
		else {
			// strip the trailing instance number from the id
			if (Character.isDigit(smId.charAt(smId.length()-1))&& !QapOptions.fIncludeInstanceNumber )
			{					
				char [] arr = smId.toCharArray(); 
				int i = 1;  // index of the arr
				char c = arr[arr.length-1];
				while (i<arr.length && Character.isDigit(c))
				{
					i++;
					c = arr[arr.length-i];					
				}
				smId = new String(arr, 0, arr.length - i + 1);
			}
			
		}
		
		//To support old fashion Qap format
       smText = smId;

		// Checked before Frame because EmbeddedFrame is a Frame subclass. It keeps WT_CHILD and
		// the Java class name unless the SWT monitor flag is set.
		if (objm instanceof EmbeddedFrame) {
			smText = ((Frame)objm).getTitle();
      imCtrlType = CT_NULL;
      setFamily(0);
      if(QapOptions.fSwtMonitorStarted)  // SWT support
      	smClass = "JavaAwtEmbeddedFrame";
      
		}
		else
		if(objm instanceof Frame)	
		{
			smText = ((Frame) objm).getTitle();
			smClass = "JavaMainWin";
      imCtrlType = CT_NULL;
			setWinType(QapWinHandle.WT_TOPLEVEL);
			setFamily(0);
		}
		else if(objm instanceof Dialog)
		{
			smText = ((Dialog) objm).getTitle();
			smClass = "JavaDialogBox";
      imCtrlType = CT_NULL;
			setWinType(QapWinHandle.WT_TOPLEVEL);
			setFamily(0);
		}
		else if(objm instanceof Window)
		{
			smClass = "JavaDialogBox";
      imCtrlType = CT_NULL;
			setWinType(QapWinHandle.WT_TOPLEVEL);
			setFamily(0);
		}
		else if(objm instanceof Applet)
		{
	  	smClass = "JavaApplet";
			smText = ((Applet) objm).getName();
      imCtrlType = CT_NULL;
                // An applet becomes top-level only when Util.isAppletInBrowser reports it is
                // hosted in a browser.
                if ( Util.isAppletInBrowser((Applet) objm))
              	  setWinType(QapWinHandle.WT_TOPLEVEL);
            setFamily(0);
		}
		else if(objm instanceof Button)
		{
		    imCtrlType = CT_PUSHBUTTON;
			smText = ((Button) objm).getLabel();
			smClass = "JavaAwtPushButton";
			setFamily(0);
		}
		else if(objm instanceof Checkbox)
		{
			// A Checkbox that belongs to a group is treated as a radio button. During enumeration,
			// the first member seen from each group records that group in mRadioGroupList and gets
			// WF_FIRST_RADIO; later members of the same group do not.
			CheckboxGroup checkboxGroup = ((Checkbox) objm).getCheckboxGroup();
			if(checkboxGroup == null)
			{
				imCtrlType = CT_CHECKBOX;
				smText = ((Checkbox) objm).getLabel();
				smClass = "JavaAwtCheckBox";
			}
			else
			{
				imCtrlType = CT_RADIOBUTTON;
				smText = ((Checkbox) objm).getLabel();
				smClass = "JavaAwtRadioButton";
				if((AWTSvcGroupUWIN.bEnumerating) && (!AWTSvcGroupUWIN.mRadioGroupList.contains(checkboxGroup)))
				{
					AWTSvcGroupUWIN.mRadioGroupList.add(checkboxGroup);
					imFlags |= WF_FIRST_RADIO;
				}
			}
			setFamily(0);
		}
		else if(objm instanceof Choice)
		{
			imCtrlType = CT_POPUPLIST; 
			smText = "";
			smClass = "JavaAwtPopupList";
			setFamily(0);
		}
		else if(objm instanceof Label)
		{
			imCtrlType = CT_STATICTEXT;
			smText = ((Label) objm).getText(); 
			smClass = "JavaAwtStaticText";
			setFamily(0);
		}
		else if(objm instanceof List)
		{
			imCtrlType = CT_LISTBOX; 
			smText = "";
			smClass = "JavaAwtListBox";
			setFamily(0);
		}
		else if(objm instanceof PopupMenu)
		{
		    imCtrlType = CT_NULL;
			imMenuType = MIT_POPUP;		
			smText = ((MenuItem) objm).getLabel();
			MenuContainer mc1 = ((PopupMenu) objm).getParent();
	
			if((mc1 != null) && (mc1 instanceof Menu))
			{
			  smClass = "JavaAwtMenu";
			  smId = "-1";
			}
			else
			{
			  if(smText == null)
		    	smText = "PopupMenu";
		    smClass = "JavaAwtPopupMenu";
		  }
		  setWinType(QapWinHandle.WT_MENU);
		  setFamily(0);
		}
		else if(objm instanceof Menu)
		{
		    imCtrlType = CT_NULL;
		    imMenuType = MIT_POPUP;
			smText = ((MenuItem) objm).getLabel();
			// When the java.vendor property starts with the checked prefix, an alternate class
			// string is used.
			String javaVendor = System.getProperty("java.vendor");
			if(javaVendor.startsWith("Microsoft"))
			  smClass = "JavaAwtMsMenu";
			else
			  smClass = "JavaAwtMenu";
			setWinType(QapWinHandle.WT_MENU);
			setFamily(0);
		}
	
		else if(objm instanceof CheckboxMenuItem){
			imCtrlType = CT_NULL;
	
			imMenuType = MIT_NORMAL;
			smText = ((MenuItem) objm).getLabel();
			smClass = "JavaAwtMenuItem";
			setWinType(QapWinHandle.WT_MENU);
			setFamily(0);
			if(((CheckboxMenuItem) objm).getState())
			  imFlags |= WF_MENU_CHECKED;	
		
		}
		else if(objm instanceof MenuItem)
		{
		    imCtrlType = CT_NULL;
	
			imMenuType = MIT_NORMAL;
			smText = ((MenuItem) objm).getLabel();
			// A label of exactly "-" marks the item as a separator.
			if ((smText != null) && (smText.compareTo("-") == 0))
				imMenuType = MIT_SEPARATOR;
			
			String javaVendor = System.getProperty("java.vendor");
			if(javaVendor.startsWith("Microsoft"))
			  smClass = "JavaAwtMsMenuItem";
			else
			  smClass = "JavaAwtMenuItem";
			setWinType(QapWinHandle.WT_MENU);
			setFamily(0);
		}
		else if((objm instanceof TextField) || (objm instanceof TextArea))
		{
			imCtrlType = CT_TEXTFIELD;
			smText = "";
			smClass = "JavaAwtTextField";
			setFamily(0);
		}
		else if(objm instanceof Scrollbar)
		{
			imCtrlType = CT_SCROLLBAR; 
			smText = "";
			smClass = "JavaAwtScrollBar";
			setFamily(0);
		}
		else if(JFCWinHandle.isJFCObject(objm))
		{
	    	// The JFC and Itools helpers fill this handle's fields themselves and return the
	    	// control type.
	    	imCtrlType = JFCWinHandle.setWinInfo(this, objm);
			setFamily(2);

		}
		else if (ItoolsWinHandle.isItoolsObject(objm))
		{
			LogMsg.writeln("Itools Object", true);
			imCtrlType = ItoolsWinHandle.setWinInfo(this, objm);
			setFamily(3);
			
		}
		else
		{
			// Objects of no recognised kind get their text by reflection, cut to at most 256
			// characters.
			smText = getLabelText(objm);
			if((smText != null) && (smText.length() > 256))
			  smText = smText.substring(0,256);
			setFamily(0);
		}

		//In order to backward compatibility need to handle Menus specifically
		//Need Menu ID with menu items as well
		if(objm instanceof MenuItem)
		{
	  		mRect.x = 0;
	  		mRect.y = 0;
	  		mRect.width = 10;
	  		mRect.height = 10;
	  		mFramePoint.x = 0;
	  		mFramePoint.y = 0;

 			Component compTopMenuParent = (Component) getTopMenuParent();
    		if(compTopMenuParent != null)
    		{
      			while(compTopMenuParent != null)
      			{
					if((compTopMenuParent instanceof Frame) || (compTopMenuParent instanceof Dialog))
	  					break;
					compTopMenuParent = compTopMenuParent.getParent();
      			}
    		}
			parentObjm = compTopMenuParent;

			setHasChildren();
			return;
		}
		else if(objm instanceof STItemProxy)	//Added for HE/AWT/Swing
		{
			setSTItemProxyInfo();
			return;
		}
		else if(!(objm instanceof Component))
		{
			// Other non-Components, such as a MenuBar, cannot take the Component casts below.
			setHasChildren();
			return;
		}

		//initialize fields
		parentObjm = getTopLevelWindow();
        setHasChildren();

  		Container parent = ((Component) objm).getParent();
  		// For an invisible component mRect is left as it was, either from the constructor or from
  		// an earlier call.
  		if(((Component) objm).isVisible())
  		{
			Object objForRect = (Component) objm;
			
			if (parent != null && JFCUtil.fJFCEnabled && 
				JFCUtil.isJViewport(parent))
			{	
				//this is view port object
				// it is not good to replay on viewport
				// we should replay on parent component
				objForRect = parent;				
				LogMsg.writeln("Parent is a ViewPort!!", true);				
			}
      		compSize = ((Component) objForRect).getSize();
      		// A component with zero width or height gets an all-zero rectangle instead of a
      		// location.
      		if ((compSize.width > 0) && (compSize.height > 0))
      		{
				compPoint = getCompLocation(((Component) objForRect));
				mRect.x = compPoint.x;
				mRect.y = compPoint.y;
				mRect.width = compSize.width;
				mRect.height = compSize.height;
				
				if (JFCUtil.fJFCEnabled && JFCUtil.isJTable(objm))
	 			{

					if (QapOptions.getLogToFile())
			    		LogMsg.println("Object is a JTable");
						
					mRect = JFCUtil.adjustJTableRect(objm, mRect);
				}
            } 
      		else
      		{
				mRect.x = 0;
				mRect.y = 0;
				mRect.width = 0;
				mRect.height = 0;
      		}
    	}
    	// The frame offset is reset and recomputed only when the parent is both showing and
    	// visible.
    	mFramePoint.x = 0;
    	mFramePoint.y = 0;

    	if (QapOptions.getLogToFile())
	  		LogMsg.println("In SetWininfo() for "+objm.toString());

		if (QapOptions.getLogToFile())
			LogMsg.println("  parentObjm="+parentObjm);
		
		if((parentObjm != null) && (((Component) parentObjm).isShowing()) && (((Component) parentObjm).isVisible()))
		{
	  		boolean bIsFrame = false;

	  		if (QapOptions.getLogToFile())
	  			LogMsg.println("Setting Frame offset for "+parentObjm.toString());
		
	  		try {
	  			// For a FileDialog parent the parent's location is not read, and no client offset
	  			// is added.
	  			if(parentObjm instanceof FileDialog)
	  				bIsFrame = false;							
	  			else
	  			{
	  				compPoint = getCompLocation(((Component) parentObjm));

	  				if (QapOptions.getLogToFile())
						LogMsg.println("Found object location "+compPoint.x+", "+compPoint.y);
	  			}
	  		}
	  		catch (Exception e) {}

			// A Frame parent, other than the two browser applet frames, gets
			// QapOptions.getClientOffset added to its location. With the parent at (200,100), an
			// offset of (4,23) and a control at (250,180), mFramePoint becomes (46,57).
			if(parentObjm instanceof Frame)
		  		bIsFrame = true;

			if (netscapeAppletFrameClass != null)
			{	
				if (netscapeAppletFrameClass.isAssignableFrom(parentObjm.getClass()))
				{
					bIsFrame = false;
				}
			}
			
			if (msAppletFrameClass != null)
			{
				if (msAppletFrameClass.isAssignableFrom(parentObjm.getClass()))	
				{
					bIsFrame = false;
				}
			}

		  	if(bIsFrame)
		  	{
				QapPoint QapOffset = QapOptions.getClientOffset();;

				if (QapOptions.getLogToFile())
				{
					LogMsg.println("Found option Frame offset "+QapOffset.x+", "+QapOffset.y);
				}

				compPoint.x += QapOffset.x;
				compPoint.y += QapOffset.y;
								
				if (QapOptions.getLogToFile())
					LogMsg.println("Found Total offset "+compPoint.x+", "+compPoint.y);
		  	}

			// A window stores its own screen origin as the frame point, not a difference.
			if((objm instanceof Frame) || (objm instanceof Dialog) || (objm instanceof Window))
			{
	  			mFramePoint.x = mRect.x;
	  			mFramePoint.y = mRect.y;
			}
			else
			{
	  			mFramePoint.x = mRect.x - compPoint.x;
	  			mFramePoint.y = mRect.y - compPoint.y;
			}
			if (QapOptions.getLogToFile())
			{
				LogMsg.println("mRect "+mRect.x+", "+mRect.y);
				LogMsg.println("mFramePoint "+mFramePoint.x+", "+mFramePoint.y);
			}
		}
    }

    /**
     * Walks MenuComponent parents until it reaches a non-menu object. It returns that object if it
     * is a Component, otherwise null, for example when a menu is detached.
     */
    protected Object getTopMenuParent()
    {
      Object obj = objm;

      while((obj != null) && (obj instanceof MenuComponent))
	obj = ((MenuComponent) obj).getParent();
      if((obj != null) && (obj instanceof Component))
      	return (Component) obj;
      else
      	return null;
    }
    int getMenuBarHeight()
    {
      return 24;
    }

  //Get Component location in the screen reference
  public static Point getCompLocation(Component comp)
  {
    Point pt = new Point(0,0);

    try {    
	    if (AwtTreeLockTest.isLocked()) {
	      // tree lock is held: sum up relative locations instead of getLocationOnScreen()
	      if (!comp.isShowing()) {
	        throw new IllegalComponentStateException();
	      }
	      pt.setLocation(comp.getLocation());
	      if (!(comp instanceof Window)) 
	      {
	        Container parent = comp.getParent();
	        if (parent == null) {
	          throw new IllegalComponentStateException();
	        }
	        Point pt2 = getCompLocation(parent);
	        pt.translate(pt2.x, pt2.y);
	      }
	    } else {
			pt = comp.getLocationOnScreen();
	    }
    }catch (IllegalComponentStateException e) {
		if (QapOptions.getLogToFile())
	    	LogMsg.println("getCompLocation: Control is not visible " + comp.toString());
			pt = new Point(0,0);
    }
    return pt;
  }

	public int getIndex()
	{
    	return imUser1;
	}
	public void setIndex(int index)
	{
    	imUser1 = index;
	}
	public int getFamily()
	{
		return imUser4;
	}
	public void setFamily(int family)
	{
		imUser4 = family;
	}
	public int getMenuItem()
	{
	    return imMenuItem;
	}

	public void setMenuItem(int item)
	{
	    imMenuItem = item;
	}
	public boolean getHasChildren()
	{
	    return (imFlags & WF_CTRL_HAS_CHILDREN) != 0;
	}
	/**
	 * Counts children according to the kind of object. Swing menus are counted through JFCUtil, a
	 * MenuBar by its menus, a Menu by its items, and any window as 1. Other containers count their
	 * components, and any other object counts as 0. With no children, the flag is still set when a
	 * popup menu belongs to the component.
	 */
	public void setHasChildren()
	{
		int		nNumChild = 0;

        if (JFCUtil.fJFCEnabled && JFCUtil.hasSwingMenuChildren(objm))
		{
			nNumChild = JFCUtil.getSwingMenuChildrenCount(objm);
		}
		else	
		{  		
			String 	className = objm.getClass().getName();

			if (objm instanceof MenuBar)
			{
    			nNumChild = ((MenuBar) objm).getMenuCount();
	  		}
			else if (objm instanceof Menu) 
			{
				Menu jObjMenu = null;
			    
				jObjMenu = (Menu) objm;
				
				nNumChild = jObjMenu.getItemCount();
			}
			else if(objm instanceof Container)
			{
	    		if((objm instanceof Frame) || (objm instanceof Dialog) || (objm instanceof Window))
		    		nNumChild = 1;
			else
			{
		    	//In this case need to check if it - JTable
			  	if (EkPro.bRecording && (objm instanceof JTable))
			    	{
					nNumChild = ((Container) objm).getComponentCount();		    		
			    	}
			  	else
			    	{
	    				nNumChild = ((Container) objm).getComponentCount();
      	
					// Unless all classes are shown, a container whose every child is wholly
					// ignored, according to ignoreAll, reports no children. The loop stops at the
					// first child that is not ignored.
					if (!QapOptions.getShowAllClasses())
					{
					  	boolean containerIgnored = true;
					  	
					  	for (int i = 0; i < nNumChild && containerIgnored; i++)
					    	containerIgnored = ignoreAll(((Container) objm).getComponent(i));
					  	
				  		if (containerIgnored)  // all children of this container will be ignored		
				    		nNumChild = 0; 
	    				}
			     	}
			    }
        }
    		else
        	nNumChild = 0;
  		}
      	
		if (nNumChild > 0)
		  	imFlags |= WF_CTRL_HAS_CHILDREN;
		else 
		{
			if (isPopupMenuParent())
				imFlags |= WF_CTRL_HAS_CHILDREN;
			else	
				imFlags &= (~WF_CTRL_HAS_CHILDREN);
		}
	}
	
	/**
	 * Setting up the menu item as user customized menu
	 */
	 public void setCustomMenu() {
		 imFlags |= WF_CUSTOM_MENU;
	 }
	 
	 /**
	  * Setting up the object as a simply one that should not be searched in 
	  * the database
	  */
	 public void setDontCache() {
		 imFlags |= WF_DONT_CACHE;
	 }
	 
	 /**
	  * Setting up menu item as top level menu element
	  */
	 public void setTopLevelMenuFlag() {
		 imFlags |= WF_MENU_TOPLEVEL;
	 }
	 
	 public int getFlags()
	 {
		 return imFlags;
	 }
	
	 public void setFlags(int flags)
	 {
		 imFlags = flags;
	 }
	 	 	
    public int getType()
    {
    	return imUser2;
    }
	public void setType(int type)
	{
    	imUser2 = type;
	}
	public Object getObject()
	{
		return objm;
	}
	public int getUser1()
	{
		return imUser1;
	}

	public int getUser2()
	{
		return imUser2;
	}

	public int getUser3()
	{
		return imUser3;
	}

	public int getUser4()
	{
		return imUser4;
	}

	public int getLevel()
	{
		return imLevel;
	}
	
	/**
	 * True only when imUser3 is 1, as set by the desktop constructor or passed in as lUser3.
	 */
	public boolean isSilkBeanEnabled()
	{
		return (imUser3 == 1);
	}

	public String getCaption()
	{
		if (isSilkBeanEnabled()) 
			return smText;
		else 
			return smCaption;
	}
	public int getCtrlType()
	{
		return imCtrlType;
	}
	public int getMenuType()
	{
		return imMenuType;
	}
	public int getWinType()
	{
		return imWinType;
	}

	public void setWinType(int winType)
	{
		imWinType = winType;
	}
	
	public void setMenuType(int menuType)
	{
		imMenuType = menuType;
	}
	public String getCls()
	{
		return smClass;
	}
	public void setCls(String cls)
	{
		smClass = cls;
	}
	
	/**
	 * Recreates the point if it is null, and returns the field itself, so changes made by the
	 * caller affect this handle.
	 */
	public QapPoint getTopLevelLocation() {
           if(mFramePoint==null) mFramePoint=new QapPoint(0,0);
   		return this.mFramePoint;
        }

   	public Object getTopLevelParent()
   	{
		return parentObjm;
   	}
	
	/**
	 * Maps the parent's type to a class string. Applet is tested first, and EmbeddedFrame is
	 * tested before Frame and maps to "".
	 */
	public String getTopLevelCls()
   	{
   		Object par = this.parentObjm;
   		if (par == null)
   		{
   		  return "";
   		}
   		String cls = "";
   		if(par instanceof Applet)
   			cls = "JavaApplet";
   		else if (par instanceof EmbeddedFrame)
   			cls = ""; // should we map this somehow?  
   		else if((par instanceof Frame))
   			cls = "JavaMainWin";
   		else if((par instanceof Dialog) || (par instanceof Window))
   			cls = "JavaDialogBox";
   		return cls;
   	}

	/**
	 * Climbs getParent from objm to the first window that is not a JFC popup window. A popup
	 * window is passed over and the climb continues to its parent. It returns null when no such
	 * window exists. Each object visited before a window is found must be a Component.
	 */
	public Object getTopLevelWindow()
	{
		//Go up until Window
		Object parent = objm;
		if (parent == null)
			return null;
			
		while (parent != null)
		{
			if ((parent instanceof Frame) || (parent instanceof Dialog) || (parent instanceof Window))
			{
				//Make sure it is not PopupWindow for HTML
				if (!JFCUtil.fJFCEnabled || !JFCUtil.isJFCWindowsPopupWindow(parent))
		    		return parent; 
		    	else if (QapOptions.getLogToFile())		    		
		    		LogMsg.println("getTopLevelWindow -  obj is a popup window ");	
		    } 
		    	    
		    parent = ((Component)parent).getParent();    
		}
		
		return parent;
	}
	
	public String getText()
	{
		return smText;
    }
    public void setText(String text)
    {
    	smText = text;
    }
	public String getId()
	{
		return smId;
	}
	public QapRect getRect()
	{
    	return mRect;
	}
	public void setRect(QapRect rect)
	{
		// Updates the existing mRect through its setBounds instead of replacing the field, so a
		// reference obtained from getRect still refers to this handle's rectangle.
		mRect.setBounds(rect);	
   	}
	
	////////////////////////////////////////////////////////////////////////
   	// parseLabelText
   	// returns the label text unchanged
   	
   	private String parseLabelText(String origString)
   	{
	   	return origString;
      }


	/**
	 * Returns true only when the customizer ignores comp and, if comp is a container, every
	 * descendant is ignored too. For example, an ignored panel holding one label that is not
	 * ignored yields false.
	 */
	private boolean ignoreAll(Component comp)
	{
	  if (QapOptions.getLogToFile())
	    LogMsg.println("in ignoreAll: " + comp + ((comp instanceof Container)?" - CONTAINER":" - NOT a Container"));
	    
	  if (!QapOptions.getCustomizer().isIgnored(comp))
	  {
	    if (QapOptions.getLogToFile())
	      LogMsg.println("ignoreAll return false before checking if container");
	      
	    return false;
	  }  
	  
	  if (comp instanceof Container)
	  {
	    Container cont = (Container)comp; 
	    int numChildren = cont.getComponentCount();
	    if (QapOptions.getLogToFile())
	      LogMsg.println("container is ignored.  Check its children: " + numChildren);
	    
	    for (int i = 0; i < numChildren; i++)
	    {
	      if (!ignoreAll(cont.getComponent(i))) 
	      {
	        if (QapOptions.getLogToFile())
	          LogMsg.println("ignoreAll returning false");
	          
			return false;  // at least one child is not ignored - container is not ignored. 
		  }
	    }
	    
	    if (QapOptions.getLogToFile())
	          LogMsg.println("ignoreAll returning true");
	    return true; // if all children are ignoring then parent is ignoring
	  }
	  else
	    return QapOptions.getCustomizer().isIgnored(comp);
	}

    //Additional setting for controls
    public void setCtrlType(int ctrlType) {
      imCtrlType = ctrlType; 
    }
    
    public boolean isPopupMenuParent() {
      boolean result = false;
      
      // Requires the fParentPopup2Invoker option, a showing Component, and a popup that
      // QapSwingMonitor.findPopupMenu finds for it.
      if (QapOptions.fParentPopup2Invoker && (objm instanceof Component)) {
        Component comp = (Component)objm;
        if (comp.isShowing() && (QapSwingMonitor.findPopupMenu(comp) != null)) {
          result = true;
        }   
      }
      return result;
    }
    
    public void setSTItemProxyInfo()
    {
		STItemProxy itemProxy = (STItemProxy) objm;
		 
	    Container  parent = itemProxy.getParent();
	    Point compPoint = new Point(0, 0);
	    // While the tree lock is held, the item's screen location is not read and stays (0,0).
	    if (AwtTreeLockTest.isLocked()) {
	    	if (QapOptions.getLogToFile()) LogMsg.println("CompTree locked: cannot get STItemProxy  location");
	    }
	    else {
			compPoint = itemProxy.getLocationOnScreen();
	    }
	    Dimension compSize = itemProxy.getSize();
		String text = itemProxy.getText();
		
		if (text != null)
			setText(text);
		// Starts as a leaf. Unlike setWinInfo, nothing here sets the children flag.
		this.imFlags &= (~WF_CTRL_HAS_CHILDREN);		// by default leaf
	    // Climbs to the nearest Frame or Dialog. Other Window types are passed over here.
	    while(parent != null)
		{
	  	    if((parent instanceof Frame) || (parent instanceof Dialog))
				break;
			parent = parent.getParent();
	    }
	    parentObjm = parent;
	    if(compSize.width > 0 && compSize.height > 0)
	    {
			mRect.x = compPoint.x;
			mRect.y = compPoint.y;
			mRect.width = compSize.width;
			mRect.height = compSize.height;
	    }
	    else
	    {
			mRect.x = 0;
			mRect.y = 0;
			mRect.width = 0;
			mRect.height = 0;
	    }
	    mFramePoint.x = 0;
	    mFramePoint.y = 0;
    	
    	Point point = new Point(0,0);
	   	if(parentObjm != null)
		{
            point = getCompLocation((Component) parentObjm);
		}
		if((parentObjm != null) && (((Component) parentObjm).isShowing()) && (((Component) parentObjm).isVisible()))
		{
	  		boolean bIsFrame = false;
			
			if(parentObjm instanceof Frame)
		  		bIsFrame = true;
	
		  	// Frame parents get the client offset added. Unlike setWinInfo, no applet-frame class
		  	// is excluded here.
		  	if(bIsFrame)
		  	{
				QapPoint QapOffset = QapOptions.getClientOffset();;
	
				if (QapOptions.getLogToFile())
					LogMsg.println("Found option Frame offset "+QapOffset.x+", "+QapOffset.y);
	
				point.x += QapOffset.x;
			point.y += QapOffset.y;
		  	}
	
			mFramePoint.x = mRect.x - point.x;
			mFramePoint.y = mRect.y - point.y;
		}
    }
    
    //builds the dotted menu index path of the item into smId
    public void setId2MenuPath(int id2)
    {
	// Non-menu objects leave the handle unchanged. An item with no parent returns after imMenuItem
	// is set, without touching smId.
	if (!(objm instanceof MenuComponent)) return;
	imMenuItem = id2;
	Menu menu = null;
	MenuBar menubar = null;
	MenuContainer parent = ((MenuComponent) objm).getParent();
	StringBuffer sb = new StringBuffer();
	// Unused slots hold -1, which becomes the value for a level whose index is not found.
	int[] buff = new int[10]; 
	int count = 0;
	int index = 0;
	for(int j = 0; j < buff.length; j++)
	    buff[j] = -1;
	if(parent == null) return;
	if(parent instanceof MenuComponent)
	{
	    MenuContainer grandp = ((MenuComponent) parent).getParent();
	    while((grandp != null) && (grandp instanceof MenuComponent))
	    {
	    	if(grandp instanceof Menu)
	    	{
				menu = (Menu) grandp;
				int n = menu.getItemCount();
				for(index = 0; index < n; index++)
				{
			    	if(parent.equals(menu.getItem(index)))
			    	{
						buff[count] = index;
						count++;
						break;
			    	}
				}
	
				// When the parent is not found among the grandparent's children, the walk stops,
				// and the path ends with a -1 level for that parent.
				if(index == n)
				{
				    break;
				}
	    	}
	    	else if(grandp instanceof MenuBar)
	    	{
				menubar = (MenuBar) grandp;
				int n = menubar.getMenuCount();
				for(index = 0; index < n; index++)
				{
			    	if(parent.equals(menubar.getMenu(index)))
			    	{
						buff[count] = index;
						count++;
						break;
			    	}
				}
	
				if(index == n)
				{
				    break;
				}
	    	}
			parent = grandp;
				
	    	grandp = ((MenuComponent) parent).getParent();
	    }
	}
	
	// A top MenuBar adds 0 as the outermost level. Any other top, such as a PopupMenu owned by a
	// component, adds the -1 slot, so an item directly in such a popup gets smId "-1".
	if(parent instanceof MenuBar)
	    buff[count++] = 0;
	else
	    count++;
	
	if(count > 0)
	{
	    sb.append(buff[count - 1]);
	    for(int k = count - 2; k >= 0; k--)
	    {
			sb.append('.');
			sb.append(buff[k]);
	    }
	    smId = sb.toString();
	    // WF_SET_HMENU marks that smId now holds a menu path.
	    imFlags |= WF_SET_HMENU;
	} 
    }
    
    /**
     * Set type of Java Gui; values outside 0..1 are rejected and logged
     * @param guiType - the gui type
     * 
     */
    public void setGuiType(int guiType)
    {
    	// Any value other than 0 or 1 is only logged, and the current type is kept.
    	if (guiType >= 0 && guiType < 2)
    	{
	    	this.imGuiType = guiType;
	    	return;
    	}
    	if (QapOptions.fLogToFile)
    	 	LogMsg.println("QapWinHandle: attempt to set unknown java gui type" + guiType);
    }
    
    public int getGuiType()
    {
    	return this.imGuiType;
    }
    
}
