/*
 * Runs a background thread that links the Java side of a GUI test agent to its controller and
 * serves the controller's requests. run() chooses a port, connects over a socket or a
 * QapJavaexConnection, and then loops: each request is parsed into the shared req field, and a
 * fresh XpMsgOut reply goes in msgOut. Requests with GUI type 0 go to dispatchRequest through
 * rAwt, which hands each service-type range to an EkPro* handler class. Requests with GUI type 1
 * go to a reflectively loaded SWT monitor. Static helpers keep an id table of components, hit-test
 * screen points against AWT containers and locate the focused component.
 */
package segue.io;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Window;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;

import segue.ekpro.EkProCB;
import segue.ekpro.EkProCHK;
import segue.ekpro.EkProLB;
import segue.ekpro.EkProLV;
import segue.ekpro.EkProOBJ;
import segue.ekpro.EkProPB;
import segue.ekpro.EkProPGL;
import segue.ekpro.EkProPL;
import segue.ekpro.EkProPROP;
import segue.ekpro.EkProRB;
import segue.ekpro.EkProSB;
import segue.ekpro.EkProSCL;
import segue.ekpro.EkProTBL;
import segue.ekpro.EkProTF;
import segue.ekpro.EkProTV;
import segue.ekpro.EkProTVEX;
import segue.ekpro.EkProUD;
import segue.ekpro.EkProUWIN;
import segue.event.QapEventGen;
import segue.implant.QapAwtEventPrinter;
import segue.implant.Qapinject;
import segue.itools.ItoolsUtil;
import segue.javarecorder.Recorder;
import segue.jfc11.JFCUtil;
import segue.monitor.QapSwingMonitor;
import segue.monitor.SegEventMonitor;
import segue.qapjava.QapJava;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupUWIN;
import segue.qapswt.monitor.QapSwtMonitor;
import segue.util.LookupTableInt;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.STItemProxy;

import sun.awt.EmbeddedFrame;

/**
 * Used as a single background thread. The component table, the recorder and the SWT monitor are
 * static, so every constructor call resets them for the whole JVM.
 */
public class EkPro extends Thread
{

   	/**
   	 * Transport codes that choose the connection pair in run(): connect/disconnect for sockets,
   	 * connect2/disconnect2 for the shared-buffer connection.
   	 */
   	static public final int SOCKETS    		= 1;
	static public final int SHARED_BUFFER	= 2;

   	/**
   	 * GUI family codes named by familyName(); MAXEK is one past the last family, and CUSTOM has no
   	 * name there, so it maps to "Unk".
   	 */
   	static public final int AWTEK     	 	= 0;
   	static public final int AFCEK     	 	= 1;
   	static public final int JFCEK     	 	= 2;
   	static public final int ITOOLSEK  	 	= 3;	   
	static public final int CUSTOM			= 4;   
   
   	static public final int MAXEK     	 	= 5;

   	/**
   	 * Channel number taken from the QapJavaexConnection in connect2(); it stays 0 on the socket
   	 * path.
   	 */
   	public static int			    imChannel		= 0;

   	public static int imTransportMode = SHARED_BUFFER;
   	
   	/**
   	 * Copied from QapOptions early in run() and read by setExtPath() and connect(). It decides
   	 * whether the port comes from a native call or from the qap.port property, and whether an
   	 * app-register message is sent.
   	 */
   	public static boolean imJDAEnabled=false;
   
   	/**
   	 * The socket and its two streams are owned by connect() and replaced on each reconnect. ism
   	 * and osm are also filled by connect2(), so the request loop works the same way on either
   	 * transport.
   	 */
   	Socket sockm;
   	InputStream ism;
   	OutputStream osm;
   	InetAddress mHostName;
   	QapJavaexConnection conn;
   	/**
   	 * Written by the run loop before rAwt runs and read by dispatchRequest(). These fields are how
   	 * a request and its reply pass to the event thread when invokeAndWait is used.
   	 */
   	QapRequest req = null;
   	XpMsgOut msgOut = null;
   	/**
   	 * Set by a dispatch that asks to exit or fails. The loop in run() copies its negation into
   	 * keepRunning after each request.
   	 */
   	boolean fQuitting = false;
   	boolean keepRunning = true;
   	/**
   	 * Fallback port, used whenever a native port lookup fails or qap.port is unset. A 16001
   	 * request replaces it, and reconnect() uses whatever value it holds at that time.
   	 */
   	Integer portNum=new Integer(2966);
   	static public boolean fJFCEnabled;
   	static public boolean fItoolsEnabled;
   	/**
   	 * Created in the constructor, so the static addObject/lookup helpers need at least one EkPro
   	 * to have been constructed first.
   	 */
   	static public LookupTableInt ltimComps;
   
   	/**
   	 * Left null when JDA mode is on at construction time. bRecording holds the state last applied
   	 * by a 16501 request or by startDelayedRecording.
   	 */
   	public static Recorder m_Recorder = null;
   	public static boolean bRecording = false;
	
	public QapJava javaEk = new QapJava();

	/**
	 * Kept open after a 20002 request so that the redirected System.out and System.err stay
	 * writable. Output is appended to the file.
	 */
	public static FileOutputStream consoleFileOutputStream;
	/**
	 * Bounds the one-second retries of the app-register message in run(). It is read from the
	 * ST_CONN_TIMEOUT system property through Integer.getInteger, with a default of 30.
	 */
	public static int connTimeout;

	/**
	 * Filled reflectively in run(). fSegueSwtJar becomes false when neither class loader can find
	 * the monitor class. fSwtMonitorInitialized becomes true once the monitor's init() succeeds,
	 * and it gates the static SWT helpers below.
	 */
	private static Object swtMonitor = null;
	private boolean fSegueSwtJar = true;
	private static boolean fSwtMonitorInitialized = false;
   
   
	/**
	 * Resets all shared static state. The recorder is created only when QapOptions does not report
	 * JDA mode at this moment.
	 */
	public EkPro() 
	{
		super();
		ltimComps = new LookupTableInt();
		if ( !QapOptions.getJdaEnabled() ) {
			m_Recorder = new Recorder();
		}
			
      	keepRunning = true;
      	connTimeout = Integer.getInteger("ST_CONN_TIMEOUT",30).intValue();
		swtMonitor = null;
		fSegueSwtJar = true;
		fSwtMonitorInitialized = false;
	}                                                      
	        
	/**
	 * Called when the controller sends its 20900 message. It copies the JFC flag from JFCUtil and
	 * probes for two itools classes by name; if either cannot be loaded, the resulting exception
	 * leaves fItoolsEnabled false.
	 */
	public void checkClassAccess() {
		fJFCEnabled = JFCUtil.fJFCEnabled;
		fItoolsEnabled = false;

		if(QapOptions.getLogToFile()) {
			LogMsg.println("EkPro::checkClassAcess: fJFCEnabled = " +
			(fJFCEnabled ? "true" : "false"));
		}
		try {
			Class.forName("symantec.itools.awt.ComboBox");
			Class.forName("symantec.itools.awt.util.spinner.Spinner");
			fItoolsEnabled = true;
			if( QapOptions.getLogToFile()) 
				LogMsg.println("EkPro::checkClassAccess: fItoolsEnabled = true");
		} 
		catch(Exception e) 
		{
		fItoolsEnabled = false;
		if( QapOptions.getLogToFile()) 
			LogMsg.println("EPro::checkClassAccess: fItoolsEnabled = false");
		}
	}

	/**
	 * Reports the flag value captured by the most recent checkClassAccess() call, and is false
	 * before the first one.
	 */
	public static boolean isJFCAccessible()
	{
		return(fJFCEnabled);
	}


	public static boolean isItoolsAccessible()
	{
		return(fItoolsEnabled);
	}

      
      	/**
      	 * Runs the thread's whole life in order: privileges, debug flag, extension path, port
      	 * selection, host lookup, connect, optional registration, SWT monitor load, the request
      	 * loop, and then disconnect and recorder shutdown.
      	 */
      	public void run() 
      	{
	   	String vendor = null;
	   	String version = null;
	   
         	version = System.getProperty("java.version");   
         	
         	System.out.println("SilkTest Java extension loaded, running under JDK version "+version);

             vendor = System.getProperty("java.vendor");
            // For the first vendor prefix checked, requests a series of named privileges through
            // PrivilegeManager.enablePrivilege, found by reflection. If any step throws, the error
            // is printed and the remaining privileges are not requested.
            if (vendor.startsWith("Netscape"))
            {

               try
               {
                  Class  cl = Class.forName("netscape.security.PrivilegeManager");
	
                  Class [] argTypes ={Class.forName("java.lang.String")};
	
                  Method m = cl.getMethod("enablePrivilege", argTypes);
	
                  Object [] argList ={(Object)"UniversalFileAccess"};
	
                  m.invoke(null, argList);	
	
                  argList[0] = (Object) "UniversalExecAccess";
                  m.invoke(null, argList);	
		
                  argList[0] = (Object) "UniversalExitAccess";
                  m.invoke(null, argList);	
		
                  argList[0] = (Object) "UniversalConnect";
                  m.invoke(null, argList);
		
                  argList[0] = (Object) "UniversalThreadAccess";
                  m.invoke(null, argList);	
		
                  argList[0] = (Object)"UniversalThreadGroupAccess";
                  m.invoke(null, argList);	
	
               }
               catch (Exception e)
               {
                  System.out.println("Exception in EkPro: " + e.getMessage());
               }
            }       
                  setName("QA Partner Java Extension Thread");

	    // Java-side debugging turns on only when the fixed file can be opened; its contents are
	    // never read.
	    try
	    {
		    FileInputStream fi = new FileInputStream("c:\\qapjava.dbg");
		    QapOptions.setJSideDebug(true);
		    fi.close();
	    }
	    catch (Exception ee)
	    {
		    QapOptions.setJSideDebug(false);
	    }

	    if(QapOptions.getJSideDebug())
		System.out.println("Java Side Debugging is on");

	    // imJDAEnabled must be set before setExtPath(), which reads it to choose the library
	    // directory.
	    imJDAEnabled = QapOptions.getJdaEnabled();
	    setExtPath();

	    // Without JDA, the port comes from a native library picked by the vendor string. When the
	    // load or the call throws an Exception, the catch keeps or restores the default of 2966.
	    if(imJDAEnabled==false)
	    {
            	vendor = System.getProperty("java.vendor");
	    
	    
		    if (vendor.startsWith("Microsoft"))
		    {
			    try
			    {
				    if(QapOptions.getJSideDebug())
						System.out.println("loading javaexms.dll");
				    System.load(Qapinject.sExtPath+"javaexms.dll");
			    }
			    catch(Exception e)
			    {
						System.out.println("Exception loading javaexms.dll");
			    }
			   try
			   {
				 int port = javaexmsGetPortNumber();
				 portNum = new Integer(port);
			     }
			    catch (Exception e) 
			    {
   					System.out.println("Exception accessing javaexms.dll");
				 	portNum=new Integer(2966);
   			    }
            }
            else if (vendor.startsWith("Netscape"))
            {
			    try
			    {
				    if(QapOptions.getJSideDebug())
						System.out.println("loading qapjarex.dll");
				    System.load(Qapinject.sExtPath+"qapjarex.dll");
			    }
			    catch(Exception e)
			    {
						System.out.println("Exception loading qapjarex.dll");
			    }
			   try
			   {
				 // The record options share this try with the port lookup. If getAgentOptions()
				 // throws, portNum is reset to 2966 even though the port lookup had already
				 // succeeded.
				 int port = qapjarexGetPortNumber();
				 portNum = new Integer(port);
				QapOptions.setRecordOptions(getAgentOptions());
			     }
			    catch (Exception e) 
			    {
   					System.out.println("Exception accessing qapjarex.dll");
				 	portNum=new Integer(2966);
   			    }
            }
            else 
            {
			    try
			    {
				    if(QapOptions.getJSideDebug())
						System.out.println("loading qapjarex.dll");
				    System.loadLibrary("qapjarex");
			    }
			    catch(Exception e)
			    {
						System.out.println("Exception loading qapjarex.dll");
			    }
			   try
			   {
				 int port = qapjarexGetPortNumber();
				 portNum = new Integer(port);
				QapOptions.setRecordOptions(getAgentOptions());
			     }
			    catch (Exception e) 
			    {
   					System.out.println("Exception accessing qapjarex.dll");
				 	portNum=new Integer(2966);
   			    }
            }
	    }
	    else 
	    {
	       // In JDA mode the port comes from the qap.port property. A non-numeric value makes
	       // Integer.valueOf throw NumberFormatException, and that exception leaves run().
	       String port=System.getProperty("qap.port","2966");
	       portNum=Integer.valueOf(port);

    	   }
	    
	    	     
	    if(QapOptions.getJSideDebug())
		System.out.println("EkPro : port = "+portNum);

	    try
	    {
		    // Resolves the host to connect to. If neither the local host name nor "localhost"
		    // resolves, run() returns before connecting, so the loop, disconnect and recorder
		    // shutdown are all skipped.
		    mHostName = InetAddress.getLocalHost();
	    }
	    catch (UnknownHostException e)
	    {
		    System.out.println("Could not find this computer's address.");
		    System.out.println("Trying to connect as 'localhost'...");
			try{
		     mHostName = InetAddress.getByName("localhost");
		    }catch(UnknownHostException ohxcp){
		    
		    System.out.println("Could not connect as 'localhost'.");
		    System.out.println("If this is a standalone machine, please define a static IP address.");
		    ohxcp.printStackTrace();
		    return;
		    }
	    }
	    
	    try 
	    {
		
		// The mode is assigned just before the switch, so the switch takes the socket branch.
		imTransportMode = SOCKETS;
		switch (imTransportMode)
		{
		    case SOCKETS:
		    {	
		    	connect(portNum.intValue());

				try{
						// In JDA mode, sends an app-register message on a local XpMsgOut, separate
						// from the msgOut field, after a one-second sleep. The check uses the
						// count before incrementing: with connTimeout 30, failures 1 to 31 retry
						// and the 32nd throws, so there are at most 32 attempts, about 32 seconds.
						// Giving up only prints a warning; the loop still starts.
						if(imJDAEnabled)
						{
							int retries=0;
							XpMsgOut msgOut=new XpMsgOut();
							while(true){
							try{
								Thread.sleep(1000);
								msgOut.writeAppRegister();
								msgOut.send(osm);
								break;
								
							}catch(Exception oexcp){
								if((retries++)>connTimeout)
									throw new IOException();
							}
							}
						}
					}catch(Exception oexcp){
						System.out.println("Warning: Unable to register Application");
					}
				break;
			}
			case SHARED_BUFFER:
			{	
				connect2();
				break;
			}
		}
	    
		keepRunning = true;
	    } 
	    catch (IOException eio) 
	    {
         	// A failed connect sets keepRunning to false, so the loop body never runs and run()
         	// goes straight to disconnect.
         	System.out.println("EkPro Connect failed"); 
         	eio.printStackTrace();
      		keepRunning = false;	
	    }
	    if (keepRunning) {
			// The SWT monitor is loaded only after a successful connect. The class is tried first
			// through Class.forName from this class's loader and then through the system class
			// loader; if both fail, SWT requests will stop the loop.
			LogMsg.setLogFileName(portNum);
			try{
				swtMonitor = Class.forName("segue.qapswt.monitor.QapSwtMonitor").newInstance();
			} catch(Exception oex){
				try{
					swtMonitor = ClassLoader.getSystemClassLoader().loadClass("segue.qapswt.monitor.QapSwtMonitor").newInstance();
				}catch(Exception ex){
					fSegueSwtJar = false;
				}
			}
		}
		XpMsgIn msgIn = null;
			
	    // Each pass parses one request from ism, builds a fresh reply buffer and routes the
	    // request by GUI type. A GUI type other than 0 or 1 gets no reply.
	    while (keepRunning) 
	    {
			try 
			{
					msgIn = new XpMsgIn(ism);
					msgOut = new XpMsgOut();

					if (msgIn == null)
					{
						return;
					}

					req = new QapRequest(msgIn);

					if ( req.imGuiType == 0 )
					{
						// Option messages (20001-20900) are handled directly, everything else on the event thread in thread-safe mode
						if (QapOptions.isThreadSafe() && (req.imServiceType < 20001 || req.imServiceType > 20900))
						{
							// invokeAndWait blocks this thread until dispatchRequest finishes, so
							// msgOut is complete before it is sent below.
							JFCUtil.invokeAndWait(rAwt);
						}
						else {
							rAwt.run();
						}

						// A 16002 request makes dispatchRequest return true, so fQuitting skips
						// the normal send. The reply is then sent explicitly, followed by a 500 ms
						// pause before the loop ends. Other exit requests such as 26001 end the
						// loop with no reply.
						if(!fQuitting)
							msgOut.send(osm);
						if (req.imServiceType == 16002)
						{
							msgOut.send(osm);
							sleep(500);
						}
					}
					else if ( req.imGuiType == 1 ) 
					{
						// If the monitor class could not be loaded, or init() keeps failing, the
						// loop stops. init() is retried on each SWT request until it returns true
						// once.
						if(!fSegueSwtJar){
							System.out.println("Swt type request. SilkTest_SWT.jar file was not found. Terminating Java extension..");
							keepRunning = false;
						}
						
						if(keepRunning){
							if(!fSwtMonitorInitialized)
								fSwtMonitorInitialized = ((QapSwtMonitor)swtMonitor)
									.init();			
							if(!fSwtMonitorInitialized)
								keepRunning = false;
						}									
						if(keepRunning){
							fQuitting = false;
							// The SWT monitor fills msgOut itself and returns its own exit flag,
							// which replaces fQuitting.
							fQuitting = ((QapSwtMonitor)swtMonitor)
								.dispatchRequest(req, msgOut);
							if(!fQuitting)
								msgOut.send(osm);
						}
					}
					msgIn = null;
			} 
			catch (EOFException e) 
                  {
                        if( QapOptions.getLogToFile())
                        LogMsg.println("EOF exception in EkPro:processMessage - calling reconnect");
                        if(imTransportMode == SOCKETS)
                        {
                        try
				{
				  if( QapOptions.getLogToFile())
					LogMsg.writeln("Closing the socket in process message", true);
                                  sockm.close();
                                  reconnect();
				}
				catch (Exception ee)
				{
					keepRunning = false;
				}
                        }


                        fQuitting = false;
                  }
			catch (InterruptedIOException iioe)
			{
				// Answers with a single false boolean, the same shape as a failed-request reply.
				// Any error while sending it is ignored.
				try
				{
					XpMsgOut msgOut1 = new XpMsgOut();
					msgOut1.writeBoolean(false);
					msgOut1.send(osm);
				}
				catch (Exception ee)
				{
				}
			} 
		  	catch (Exception e)
		  	{
				// Any other exception is logged and ends the loop through fQuitting.
				if(QapOptions.getLogToFile())
					LogMsg.writeln("Unhandled exception in EkPro processMessage: " + e.getMessage(), true);
		  		e.printStackTrace();
				fQuitting = true;
			}
         
         	if (keepRunning)
         		keepRunning = !fQuitting;
        }
     
	 
	    // Closes the connection with the method that matches the transport mode, then stops the
	    // recorder's thread if a recorder exists.
	    switch (imTransportMode)
	    {
		case SOCKETS:
		{	
			disconnect();
			break;
		}
		case SHARED_BUFFER:
		{	
			disconnect2();
			break;
		}
	    }	
         
		if(m_Recorder != null)
			m_Recorder.stopThread();
		if(QapOptions.getJSideDebug())
			System.out.println("EkPro Thread Run method exit");
      	}

	/**
	 * Runs dispatchRequest() on whichever thread calls it, the AWT event thread or the loop
	 * thread. An IOException while filling msgOut sets fQuitting, which ends the loop.
	 */
	public Runnable rAwt = new Runnable(){
		public void run(){
		
			fQuitting = false;
	
			try { 
				fQuitting = dispatchRequest();
			} catch (IOException ex) {

				if(QapOptions.fLogToFile)
					LogMsg.println("Error writing in msgOut: "+ex.getMessage());
				else{
					System.out.println("Exception writting in msgOut");
					ex.printStackTrace(System.out);
				}
				fQuitting = true;
			}								
		}
	};
	   

 
  	/**
  	 * Closes the socket if one exists. A close error is only logged, never thrown.
  	 */
  	public void disconnect() 
  	{
		try
		{
	  		if ( QapOptions.getLogToFile() )
			{
				LogMsg.println("Closing the socket on disconnect");      
			}
	  		if (sockm != null)
	  			sockm.close();
		}
		catch (IOException x)
		{
	  		if (QapOptions.getLogToFile())
			{
				LogMsg.println("Error closing the socket on disconnect: " + x.getMessage());
			}
		}
  	}
  
	/**
	 * These static wrappers map components to integer ids and back through the shared ltimComps
	 * table. Failures from removal and lookup are passed on to the caller.
	 */
	public static int addObject(Object obj)
	{
		return(ltimComps.addObject(obj));
	}
	public static void addObject(Object obj, int id)
	{
		ltimComps.addObject(obj, id );
	}
   
	public static int addObjectOnce(Object obj)
	{
		return ltimComps.addObjectOnce( obj );
	}

	public static void addObjectOnce(Object obj, int id)
	{
		ltimComps.addObjectOnce(obj, id );
	}
   
	public static void removeObject(Object obj) throws Exception
	{
		ltimComps.removeObject(obj);
	}


	public static Object lookupObject(int id) throws Exception
	{
		return(ltimComps.getValue(id));
	}
	public static int lookupKey(Object obj) throws Exception
	{
		return(ltimComps.getKey(obj));
	}
	
	/**
	 * Hit-tests p against obj placed at origin (x, y). Component.getSize returns a new Dimension,
	 * so the size adjustments below never touch the component. obj must be a Component, since it
	 * is cast without a check.
	 */
	public static boolean inside(Object obj, QapPoint p, int x, int y)
	{

		if ( obj == null)
			return false;

		Dimension size = ((Component)obj).getSize();
		// For a ScrollPane, only the scrollbar strips outside the viewport count. Example: a
		// 200x150 pane with a 180x130 viewport at (x, y). The right strip is tested first: 21 wide
		// from x+180 and 150 high. If that misses, the bottom strip is used: 21 high from y+130
		// and 200 wide.
		if ( obj instanceof ScrollPane ) {
			Dimension vpsize = ((ScrollPane)obj).getViewportSize();
			size.width = size.width - vpsize.width + 1;
			int vpx = x + vpsize.width;

			if ( p.x >= vpx && p.x < vpx+size.width && p.y >= y && p.y < y+size.height )
				return true;
			else {
				size = ((Component)obj).getSize();
				size.height = size.height - vpsize.height + 1;
				y += vpsize.height;
			}
		}

		Container parent = ((Component)obj).getParent();
		boolean fJViewport = false;
		if ( parent != null && fJFCEnabled )
			fJViewport = JFCUtil.isJViewport( parent );

		// A child that is at least as wide or as tall as its ScrollPane or JViewport parent is
		// clipped to that parent. The origin moves to the parent's location, and each oversized
		// dimension is cut to the viewport size.
		if (  parent != null &&
			  ((parent instanceof ScrollPane ) || fJViewport ))
		{
			Dimension vpsize;
			if ( fJViewport )
				vpsize = parent.getSize();
			else
				vpsize = ((ScrollPane)parent).getViewportSize();
			if ( size.width >= vpsize.width || size.height >= vpsize.height ) {
				Point pscr = QapWinHandle.getCompLocation( parent );
				x = pscr.x;
				y = pscr.y;
				if (size.width >= vpsize.width)
					size.width = vpsize.width;
				if (size.height >= vpsize.height)
					size.height = vpsize.height;
			}
		}

		return (p.x >= x && p.x < x + size.width && p.y >= y && p.y < y + size.height);
	}

	/**
	 * Walks the tree depth-first and returns the deepest showing component that contains p, taking
	 * children in index order so the first hit wins. p must be in the same coordinate space as
	 * QapWinHandle.getCompLocation. A parent marked ignored by the customizer is never returned
	 * itself, but its children still can be.
	 */
	public static Component getComponentAt(Object parent, QapPoint p, int x, int y)
	{
		Component cRV = null;
		int count = 0;


		if (parent instanceof Container)
			count = ((Container) parent).getComponentCount();

		for (int i = 0; i < count; i++)
		{
			Component comp = ((Container) parent).getComponent(i);

			if (comp.isShowing())
			{
				Point pt = QapWinHandle.getCompLocation( comp );
				Component compFound = getComponentAt(comp, p, pt.x, pt.y);
				if ( compFound != null )
					return compFound;
			}
		}

		if ( !(parent instanceof Component) || QapOptions.getCustomizer().isIgnored( parent ) )
			return null;

		// The hit is mapped to the control a script works with: an itools combo part becomes its
		// parent combo, an up-down part becomes its up-down control, and a JTableHeader becomes
		// its table.
		if (inside(parent, p, x, y))
		{
		   	if (ItoolsUtil.isComboBoxPart((Component) parent))
			{
				parent = (Object) ((Component) parent).getParent();
			}
			parent = ItoolsUtil.ifUpDownPartGetUpDown((Component)parent);
			
			if (EkPro.isJFCAccessible())
			{
				parent = (Object) JFCUtil.ifJTableHeaderGetTable( parent );
			}
			cRV = (Component)parent;
		}

    		return (cRV);
	}


	/**
	 * Finds the focused component. If parent is a Window, its focus owner is used. Otherwise the
	 * method scans the monitored top frames, skipping any frame that is not valid and showing, and
	 * treating a frame as its own focus owner as no result.
	 */
	public static Component getFocus(Object parent)
  	{
		Component comp = null;

		if (QapOptions.getLogToFile())
			LogMsg.println("In EkPro::getFocus -- obj = " + parent);
		if ( parent != null && parent instanceof Window) {
			Window activeWindow = (Window)parent;
			comp = activeWindow.getFocusOwner();
		}

		Enumeration frames = SegEventMonitor.getTopFrames().elements();
		while (frames.hasMoreElements() && comp == null)
		{
			Frame f = (Frame)frames.nextElement();

			
			if (f.isValid() && f.isShowing())
			{
				comp = f.getFocusOwner();

				if ( comp != null )
				{
					if (QapOptions.getLogToFile())
						LogMsg.println("getfocusOwner " + comp.toString());
					if (!comp.isValid() || !comp.isShowing())
					{
						if (QapOptions.getLogToFile())
							LogMsg.println("Comp is invalid | not showing");
						continue;
					}
					if(comp instanceof Frame)
					{
						comp = null;
					}

				}

				if ( comp == null )
				{
					// The dialogs are searched only after a valid, showing frame has given no
					// focus owner. The first showing dialog whose focus owner is not the dialog
					// itself supplies the result.
					Enumeration dlgs = SegEventMonitor.getDialogs().elements();
					while (dlgs.hasMoreElements())
					{
						Dialog d = (Dialog)dlgs.nextElement();
						if (d.isShowing() && d.isVisible())
						{
							comp = d.getFocusOwner();
							if(comp instanceof Dialog)
							{
								comp = null;
							}
							if (  comp != null )
								break;
						}
					}
				}
			}
			else
			{
				if (QapOptions.getLogToFile())
					LogMsg.println("Frame is invalid | not showing ");
			}
		}
	
		// The found component gets the same normalizations as a hit in getComponentAt, plus JFC
		// combo parts, which become their parent combo.
		if (  comp != null )
		{
			if (fJFCEnabled && JFCUtil.isComboBoxPart( comp ))
			{
				comp = comp.getParent();
				if (QapOptions.getLogToFile())
					LogMsg.println("component is a JavaJFCComboBox. Adding parent: " +parent);
			}
		
			if (QapOptions.getLogToFile())
				LogMsg.println("GetFocus - return: FocusOwner -> " + comp.toString());
		   	if (ItoolsUtil.isComboBoxPart((Component) comp))
			{
				comp = (Component) comp.getParent();
				if (QapOptions.getLogToFile())
					LogMsg.println("component is a JavaItoolsComboBox. Adding parent: " +parent);
			}
			comp = ItoolsUtil.ifUpDownPartGetUpDown(comp);
			if (EkPro.isJFCAccessible())
			{
				comp = (Component) JFCUtil.ifJTableHeaderGetTable( comp );
			}

		}
		return(comp);
	}
	
	/**
	 * With a parent, p is hit-tested under that parent. The parent's origin comes from its
	 * component location, from STItemProxy, or is (0,0). When fRelative is set, the caller's
	 * QapPoint is changed in place to absolute coordinates.
	 */
	public static Component getAtPoint(Object parent, QapPoint p, boolean fRelative)
	{
		Component compRV = null;
		Component compTemp = null;
		Component compFrame = null;		
		Component compDialog = null;
		
		if (parent != null)
		{
			Point pt = null;
			if ( parent instanceof Component )
				pt = QapWinHandle.getCompLocation((Component)parent);
			else if(parent instanceof STItemProxy)
				pt = ((STItemProxy)parent).getLocationOnScreen();
			else
				pt = new Point(0, 0);

			if (fRelative)
			{
				p.x += pt.x;
				p.y += pt.y;
			}

			return getComponentAt(parent, p, pt.x, pt.y);
		}
		else
		{
        		// Without a parent, each showing top-level window that JFCUtil reports as on top
        		// is tested. A hit in a dialog or other non-Frame window beats a hit in a Frame.
        		// The scan stops at the first preferred hit that is not itself a Frame, so a hit
        		// on a bare Frame lets later windows offer something more specific.
        		Window[] aWins = SegEventMonitor.getTopLevelWindows();
        		for (int i=0; i < aWins.length; i++ )
        		{
           			Window win = aWins[i];
           			if (win.isShowing() && JFCUtil.isOnTop(win))
           			{
              				Point pt = QapWinHandle.getCompLocation(win);
              				if(QapOptions.getLogToFile())
                             LogMsg.println("GetAtPoint: X= "+p.x+" Y= "+p.y+" topwin "+win.toString());
              				compTemp = getComponentAt(win, p, pt.x, pt.y);
              				if (compTemp != null)
              				{
					         	if (win instanceof Frame)
					         	{
					            	if (QapOptions.getLogToFile())
										LogMsg.println("Frame Component Found: " + compTemp.toString());
								   	compFrame = compTemp;
				              	}
				              	else
				              	{
							      compDialog = compTemp;
							      if (QapOptions.getLogToFile())
							      {
									String typeOfWindow = "Dialog";
					                    if(!(win instanceof Dialog))
						                   typeOfWindow = "Window";
							         LogMsg.println(typeOfWindow+" Component found: " + compTemp.toString());
							      }
						   	}
						}		
              		}
				if ( compDialog != null )
					compRV = compDialog;
				else if ( compFrame != null )
					compRV = compFrame;

				if ( compRV != null && !(compRV instanceof Frame) )
					break;	
        		}
	
			if ( compRV == null )
			{			
				if ( compDialog != null )
					compRV = compDialog;
				else if ( compFrame != null )
					compRV = compFrame;
			}
			return (compRV);		   
		}
	}
	
    	/**
    	 * Writes a leading true status, then lets the handler for req.imServiceType append its
    	 * results to msgOut. On any exception, including an unsupported service type, the reply is
    	 * cleared and replaced by a single false. Returns true only for 16002 and 26001, which ask
    	 * the loop to stop.
    	 */
    	private boolean dispatchRequest() throws IOException 
   	{
      	boolean fExitRequest = false;
		if(QapOptions.getLogToFile())
			LogMsg.writeln("EKPRO Req "+req.imServiceType, true);

      	msgOut.writeBoolean(true);
		try
		{
	 		switch (req.imServiceType)
	 		{
            case 1001:
				{
			       EkProCHK.dispatch(req, msgOut);
			       break;
				}
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
		   {
		       EkProCB.dispatch(req, msgOut);
		       break;
		   }	
	       case 9001:
	       case 9002:
	       case 9003:
		   {
		       EkProSCL.dispatch(req, msgOut);
		       break;
		   }	
	       case 3001:
	       case 3002:
	       case 3003:
	       case 3004:
	       case 3005:
	       case 3006:
	       case 3007:
	       case 3008:
	       case 3009:
		   {
		       EkProLB.dispatch(req, msgOut);
		       break;
		   }	
	       case 7001:
	       case 7002:
		   {
		       EkProPB.dispatch(req, msgOut);
		       break;
		   }	
	       case 8001:
		   {
		       EkProRB.dispatch(req, msgOut);
		       break;
		   }
	       case 5001:
	       case 5002:
	       case 5003:
	       case 5004:
	       case 5005:
	       case 5006:
	       case 5007:
	       case 5008:
		   {
		       EkProPL.dispatch(req, msgOut);
		       break;
		   }
	       case 4001:
	       case 4002:
	       case 4003:
	       case 4004:
	       case 4005:
	       case 4006:
	       case 4007:
	       case 4008:
	       case 4009:
		   {
		       EkProPGL.dispatch(req, msgOut);
		       break;
		   }
	       case 11001:
	       case 11002:
	       case 11003:
	       case 11004:
	       case 11005:
	       case 11006:
		   {
		       EkProTF.dispatch(req, msgOut);
		       break;
		   }
	       case 12001:
	       case 12002:
	       case 12003:
	       case 12004:
	       case 12005:
	       case 12006:
	       case 12007:
	       case 12008:
	       case 12009:
	       case 12010:
	       case 12011:
	       case 12012:
	       case 12013:
		   {
		       EkProTV.dispatch(req, msgOut);
		       break;
		   }	
	       case 12501:
	       case 12502:
	       case 12503:
	       case 12504:
	       case 12505:
	       case 12506:
	       case 12507:
	       case 12508:
		   {
		       EkProTVEX.dispatch(req, msgOut);
		       break;
		   }	
	       case 13001:
	       case 13002:
		   {
		       EkProUD.dispatch(req, msgOut);
		       break;
		   }	
	       case 10001:
	       case 10002:
	       case 10003:
	       case 10004:
	       case 10005:
	       case 10006:
	       case 10007:
	       case 10008:
	       case 10009:
	       case 10010:
	       case 10011:
	       case 10012:
	       case 10013:
	       case 10014:
	       case 10015:
	       case 10016:
	       case 10017:
	       case 10018:
	       case 10019:
	       case 10020:
		   {
		       EkProTBL.dispatch(req, msgOut);
		       break;
		   }
			case 14001:
			case 14002:
			case 14003:
			case 14004:
			case 14005:
			case 14006:
			case 14007:
			case 14008:
			case 14009:
			case 14010:
			case 14011:
			case 14012:
			case 14013:
			case 14014:
			case 14015:
			case 14016:
			case 14017:
			case 14018:
			case 14019:
			case 14020:
			case 14021:
			case 14022:
			case 14023:
			// Both this range and 17001 further down go to the same EkProUWIN handler.
			case 14024:
    			{
    			   	EkProUWIN.dispatch(req, msgOut);
    			   	break;
    			}
			case 3801: 
			case 3802:
				{
			       EkProOBJ.dispatch(req, msgOut);
			       break;
				}
			case 6001:
			case 6002: 
			case 6003:
    			{
    			   	EkProPROP.dispatch(req, msgOut);
    			   	break;
    			}
			case 2501:
			{	int evtType =  ((Integer)req.vmArgsIn.elementAt(0)).intValue();
				QapVector params = (QapVector)req.vmArgsIn.elementAt(1);
				int intRV = QapEventGen.generateEvent(params);
				msgOut.writeInteger( intRV );
				params.removeAllElements();
				break;
			}
	       case 8501:
	       case 8502:
	       case 8503:
	       case 8504:
	          {
	             EkProSB.dispatch(req, msgOut);
	             break;
	          }	 
	       case 3501:
	       case 3502:
	       case 3503:
	       case 3504:
	       case 3505:
	       case 3506:
	       case 3507:
	       case 3508:
	       case 3509:
	       case 3510:
	       case 3511:
	       case 3512:
	       case 3513:
	          {
	             EkProLV.dispatch(req, msgOut);
	             break;
	          }
	       case 17001:
			{
		  		EkProUWIN.dispatch(req, msgOut);
		  		break;
			}
            case 15001:
            case 15002:
            {
               javaEk.dispatch(req, msgOut);
               break;
            }				
		  case 16001:
		  {
		  	// Only stores the new port and sets the reset flag. The port is used the next time
		  	// reconnect() runs, not for the current socket.
		  	int newPort = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
		  	QapOptions.setResetPort(true);
		  	portNum = new Integer(newPort);
		  	break;
		  }
		  case 16002:
		  {
			fExitRequest = true;
			break;
		  }
		  case 16501:
		  {
		    boolean isRecording = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();	    			    	    
		    LogMsg.println("Received RECORDING( " + isRecording + " ) message.");

		    if ( QapOptions.getJdaEnabled() ) {
			    LogMsg.println("JDA enabled. No recording allowed");
			    break;
		    }

	            // The XOR means only a change of state is acted on. If the AWT GUI has started,
	            // recording starts or stops at once, for example bRecording false plus a true
	            // request calls startRecAction. If the GUI has not started, only
	            // QapOptions.fRecording is set, and startDelayedRecording() does the start later.
	            if (isRecording ^ bRecording)
	            {
	              if ( QapOptions.fAwtGuiStarted) {
			      bRecording = isRecording;
			      if( isRecording ) 
			        m_Recorder.startRecAction();
			      else {
				      QapSwingMonitor.clearPopupMenuList();				      
				      m_Recorder.stopRecAction();
				      QapOptions.fRecording = false;
			      }
	              } else {
			      QapOptions.fRecording = true;
	              }

	            }
		    	    
		    break;
		  }
		  case 16502:
		  {
		    LogMsg.println("Received Flush recording message");

		    if ( QapOptions.getJdaEnabled() ) {
			    LogMsg.println("JDA enabled. No recording allowed");
			    break;
		    }
	            // A flush goes to the recorder only once the AWT GUI has started; before that the
	            // request is acknowledged and ignored.
	            if ( QapOptions.fAwtGuiStarted) {
		        m_Recorder.flushQueue();	    	
	            }
		    break;
		  }
		  case 20900: 
			{
				LogMsg.println("Received DONE message");
				int intVersion = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
				// Refreshes the JFC and itools flags at this point in the session, after the
				// controller's option messages have been handled.
				checkClassAccess();
				break;
			}
		  case 20001: {
		    LogMsg.println("Received LOGTOCONSOLE message");
		    QapOptions.setLogToConsole( ( (Boolean)req.vmArgsIn.elementAt(0) ).booleanValue() );
		    break;
		  }
		  case 20002: {
		    LogMsg.println("Received REDIRECTCONSOLE message");
		    QapOptions.setRedirectConsole( ( (Boolean)req.vmArgsIn.elementAt(0) ).booleanValue() );
		    // The console file name must already have come in a 20003 message. Both System.out and
		    // System.err are pointed at the file in append mode, and an open failure is only
		    // logged.
		    if( QapOptions.getRedirectConsole() ) {
		      String sFileName = QapOptions.getConsoleFileName();
		      if ( sFileName != null && sFileName.trim().length() != 0 ) {
			try {
			   consoleFileOutputStream =  new FileOutputStream( sFileName.trim(), true);
			   PrintStream psConsole = new PrintStream( consoleFileOutputStream );
			   System.setOut( psConsole );
			   System.setErr( psConsole );
			   LogMsg.println("System.out and System.err set to " + sFileName );
			} catch ( Exception ex ) {
			   LogMsg.println("EkPro: Failed to open Console redirect file: " + ex.getMessage() );
			}
		      } else {
			LogMsg.println("EkPro: Requested to redirect console, but file name is not specified." );
		      }
		    }
		      
		    break;
		  }
		  case 20003: {
		    LogMsg.println("Received CONSOLEFILENAME message");
		    QapOptions.setConsoleFileName( (String) req.vmArgsIn.elementAt(0) );
		    break;
		  }
          case 20004:
          {
			  Boolean bl = (Boolean)req.vmArgsIn.elementAt(0);
			  QapOptions.setLogToFile( bl.booleanValue() );

			  // Logging is switched on before this message is written, so the message reaches the
			  // new log. Turning logging off writes nothing.
			  if ( bl.booleanValue() )
			  {
				  LogMsg.enableLogging();
				  LogMsg.println("Received LOGTOFILE message - enable logging");
			  }
    			break;
          }
          case 20005:
          {
			LogMsg.println("Received SHOWALLCLASSES message");
			QapOptions.setShowAllClasses( ( (Boolean)req.vmArgsIn.elementAt(0) ).booleanValue() );
			break;
          }
          case 20006:
          {
			LogMsg.println("Received CLASSNAME message");
			QapOptions.setClassShowState( (String) req.vmArgsIn.elementAt(0), ((Integer)req.vmArgsIn.elementAt(1)).intValue() );
			break;
          }
          case 20007:
          {
			LogMsg.println("Received JDAENABLED message");
			QapOptions.setJdaEnabled( ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue() );
			break;
          }
          case 20008: QapOptions.setHostName((String)req.vmArgsIn.elementAt(0)); break;
          case 20009:
          {
			LogMsg.println("Received MENUTIMER message");
			int intMenuTimer = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
			LogMsg.println("MenuTimer = " + intMenuTimer);
			QapOptions.setMenuTimer(intMenuTimer);
			break;
          }  
          
          case 20010:
          {
        	  LogMsg.println("Received DEBUGEVTQUEUE message");
        	  boolean debugEvtQ = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue(); 
        	  QapOptions.setDebugEvtQueue(debugEvtQ);
        	  // Event dumping starts only when JDA mode is on, but a false flag always stops it.
        	  if( debugEvtQ && QapOptions.getJdaEnabled() )
    			QapAwtEventPrinter.startDumpingEvents();
        	  else if( !debugEvtQ )
    			QapAwtEventPrinter.stopDumpingEvents();
        	  break;
          }           
          
          case 20011:
          {
        	  LogMsg.println("Received FILTERCLASSDECL message");
        	  boolean bFlag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue(); 
        	  QapOptions.setFilterClassDecl(bFlag);
        	  break;
          }    
          
          case 20012:
          {
			LogMsg.println("Received CLIENTOFFSETX message");
			int intOffsetX = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
			LogMsg.println("ClientOffsetX = " + intOffsetX);
			QapOptions.setClientOffsetX(intOffsetX);
			break;
          }  
          
          case 20013:
          {
			LogMsg.println("Received CLIENTOFFSETY message");
			int intOffsetY = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
			LogMsg.println("ClientOffsetY = " + intOffsetY);
			QapOptions.setClientOffsetY(intOffsetY);
			break;
          }          

          case 20014:
          {
			String defaultSwingVersion = (String) req.vmArgsIn.elementAt(0);
			LogMsg.println("Received DEFAULTSWINGVERSION message: "+ defaultSwingVersion);
			QapOptions.setDefaultSwingVersion( defaultSwingVersion );
			break;
          }          
          
          case 20015:
          {
        	  LogMsg.println("Received SHOWALLMETHODS message");
        	  boolean allMethods = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue(); 
        	  QapOptions.setShowAllMethods(allMethods);
        	  break;
          }
          
          case 20016:
          {
			boolean isThreadSafe = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received SETTHREADSAFE message (" + isThreadSafe +")");
			QapOptions.setThreadSafe( isThreadSafe );
			break;
          }

          case 20017:
          {
			String className = (String) req.vmArgsIn.elementAt(0);
			LogMsg.println("Received CUSTOMIZER Message: "+ className);
			QapOptions.setCustomizer( className );
			break;
          }
          
          case 20018:
          {
			boolean tabOnKeyPressed = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received RecTabOn_KeyPressed message (" + tabOnKeyPressed +")");
			QapOptions.setRecTabOnKeyPressed( tabOnKeyPressed );
			break;
          }
          case 20019:
          {
			boolean include = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received include instance number message (" + include +")");
			QapOptions.setIncludeInstanceNumber( include );
			break;
          }
          case 20020:
          {
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received Parent Popup to Invoker  message (" + flag +")");
			QapOptions.setParentPopup2Invoker( flag );
			break;
          }
          case 20021:
          {
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received Tree Node Value Has Precedence  message (" + flag +")");
			QapOptions.setTreeNVHP( flag );
			break;
          }
          case 20022:
          {
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received Table getValueAt Only  message (" + flag +")");
			QapOptions.setTableGVAO( flag );
			break;
          }	  
          case 20023:
          {
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received Tree UseExtendButton  message (" + flag +")");
			QapOptions.setTreeOption_UseExpandButton( flag );
			break;
          }  
          case 20024:
          {
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received RADIOLIST option  message (" + flag +")");
			QapOptions.setOptionRadioList( flag );
			break;
          }               
          case 20025:
          {
			int timeout = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
			LogMsg.println("Received AwtTreeLock timeout option message (" + timeout +")");
			QapOptions.setAwtCompTreeLockTimeout(timeout);
			break;
          }
          case 20026:
          {
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();
			LogMsg.println("Received Add Monitor On Focus Gain  message (" + flag +")");
			QapOptions.setMonitorOnFocusGain(flag);
			break;
          }

          case 26001:
          {
			QapSwingMonitor.clearPopupMenuList();
			fExitRequest = true;
			break;
          }
          case 26002:
          {
			break;
          }
          case 26003:
          {
			// The 26003 to 26008 requests echo their argument back through the matching XpMsgOut
			// writer. This checks the encoding of each value type in both directions; 26005 also
			// passes along the buffer length it received.
			int test_int = ((Integer)req.vmArgsIn.elementAt(0)).intValue();
			LogMsg.writeln("Test integer received " + test_int, true);
			msgOut.writeInteger(test_int);
			break;
          }
          case 26004:
          {
			double test_dbl = ((Double)req.vmArgsIn.elementAt(0)).doubleValue();
			LogMsg.writeln("Test double received " + test_dbl, true);
			msgOut.writeDouble(test_dbl);
			break;
          }
          case 26005:
          {
			String test_str = (String)req.vmArgsIn.elementAt(0);
			int bufLen = ((Integer)req.vmArgsIn.elementAt(1)).intValue();

			LogMsg.writeln("Test string received " + test_str + "BufLen: " + bufLen, true);
			msgOut.writeString(test_str, bufLen);
			break;
          }
          case 26006:
          {
			boolean test_bool = ((Boolean)req.vmArgsIn.elementAt(0)).booleanValue();

			LogMsg.writeln("Test boolean received " + test_bool, true);
			msgOut.writeBoolean(test_bool);
			break;
          }
          case 26007:
          {
			msgOut.writeQapPoint((QapPoint)req.vmArgsIn.elementAt(0));
			break;
          }
          case 26008:
          {
			msgOut.writeQapRect((QapRect)req.vmArgsIn.elementAt(0));
			break;
          }
          default:
          {	
			LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
			throw new QapServiceException("Service type unsupported");
          }	 
	 		}
      		}
			catch (Exception e)
			{
				LogMsg.printException(this, e);
		  		LogMsg.writeln(this,"REQUEST FAILED.  Exception thrown: " + e.getMessage(), true);
				if ( LogMsg.logStream == null )
			    e.printStackTrace();
				else
			    e.printStackTrace( LogMsg.logStream );		  
				msgOut.clear();
				msgOut.writeBoolean(false);
			}
      		return fExitRequest;
   	}

  
  	/**
  	 * Reconnects on the current portNum, which may differ from the first port if a 16001 request
  	 * changed it.
  	 */
  	public void reconnect() throws IOException
  	{
    	connect( portNum.intValue() );
  	}
	
  	/**
  	 * Keeps retrying once a second while the connection is refused, except in JDA mode, where a
  	 * refused connection is thrown at once. Any other exception is converted to an IOException.
  	 */
  	public void connect( int port) throws IOException
  	{
		int connected = 0;
		String vendor = System.getProperty("java.vendor");
		if (vendor.startsWith("Netscape"))
		{
      		try
      		{
		   	Class  cl = Class.forName("netscape.security.PrivilegeManager");
			Class [] argTypes ={Class.forName("java.lang.String")};
			Method m = cl.getMethod("enablePrivilege", argTypes);
			Object [] argList ={(Object)"UniversalConnect"};
			m.invoke(null, argList);
      		}	
      		catch (Exception e)
      		{
			System.out.println("Exception in EkPro.connect: " + e.getMessage());
      		}		
		}

		while (connected == 0) 
		{
	  		try 
	  		{
                if(QapOptions.getJSideDebug())
                    System.out.println("EkPro : In connect loop - port = "+port);

				sockm = new Socket( mHostName, port);
				// No-delay sends small replies at once, a zero linger makes close() drop the
				// connection at once, and a zero timeout makes reads block with no limit.
				sockm.setTcpNoDelay(true);
				sockm.setSoLinger(true,0);
				sockm.setSoTimeout(0);
				connected = 1;
				LogMsg.println("Connected to the extension");
				LogMsg.println("Socket timeout option: "+sockm.getSoTimeout());
				LogMsg.println("Socket linger option: "+sockm.getSoLinger());
			}
			catch (ConnectException e) {
				if ( !imJDAEnabled ) {
					System.out.println("Connection failure: "+e.getMessage());
					LogMsg.println("Connection failure: "+e.getMessage());
					try{sleep(1000);} catch (InterruptedException ee){}
				} else {
					System.out.println("SilkBean not found. Please start the SilkBean");
					LogMsg.println("Connection failure - SilkBean not running: "+e.getMessage());
					throw e;
				}
			}
			catch (Exception ee)
			{
				LogMsg.println( "Failed to connect to the Java extension: " + ee.getMessage() );
				throw new IOException( ee.getMessage() );
			}
		}

		try
		{
			// If the streams cannot be obtained, the error is only logged and the method still
			// returns normally.
			ism = sockm.getInputStream();
			osm = sockm.getOutputStream();
		}
		catch ( Exception ex )
		{
	    	LogMsg.println("Failed to obtain input and output streams for the socket: " + ex.getMessage());
		}
  	}
  
	/**
	 * Retries once a second until a QapJavaexConnection can be built, then takes its channel and
	 * streams for the request loop.
	 */
	public void connect2() throws IOException
	{
		int connected = 0;

		LogMsg.writeln("Connecting using proprietary transport...", true);

		while (connected == 0)
			{
		  	try
			{
				conn = new QapJavaexConnection();
				connected = 1;
				imChannel = conn.getChannel();
				ism = conn.getInputStream();
				osm = conn.getOutputStream();
			}
			catch (Exception e)
			{
			  	try{sleep(1000);} catch (InterruptedException ee){}
			}
            	}

		LogMsg.writeln("Connect succssful", true);
	}
  	/**
  	 * Any exception from closing the shared-buffer connection is logged and not thrown.
  	 */
  	public void disconnect2() 
  	{
	  	try
	  	{
	  		conn.close();
	  	}
	  	catch (Exception e)
	  	{
	      		LogMsg.println("Connect2 failed to disconnect.");
	  	}
	}
  
  	/**
  	 * Fills Qapinject.sExtPath, the directory run() loads native libraries from. In JDA mode it is
  	 * user.home followed by "/". Otherwise, for two vendor prefixes, it comes from
  	 * Qapinject.getExtPath(). As a last resort it is built from java.home.
  	 */
  	public void setExtPath()
  	{
		boolean fLoadLibrary = true;

    	if (Qapinject.sExtPath != "")
       		return;
 
    	String vendor = System.getProperty("java.vendor");
    	if (vendor.startsWith("Netscape"))
	{
      		try
      		{
			Class  cl = Class.forName("netscape.security.PrivilegeManager");
			Class [] argTypes ={Class.forName("java.lang.String")};
			Method m = cl.getMethod("enablePrivilege", argTypes);
			Object [] argList ={(Object)"UniversalPropertyRead"};
			m.invoke(null, argList);	
			argList[0] = (Object) "UniversalLinkAccess";
			m.invoke(null, argList);
        	}	
      		catch (Exception e)
      		{
			System.out.println("Exception in EkPro.setExtPath: " + e.getMessage());
			return;
      	 	}		
	}

	try
	{
			// In JDA mode fLoadLibrary becomes false, so the vendor lookup below is skipped and
			// the path stays at user.home.
			if ( imJDAEnabled ) {
				Qapinject.sExtPath = System.getProperty( "user.home") + "/";		
				fLoadLibrary = false;
			} else 
				if ( vendor.startsWith("Netscape") ) 
				System.load("javaexns");

			else if ( vendor.startsWith("Microsoft") )
				System.load("javaexms");
	}
	catch (Exception eee) 
	{
		System.out.println("Error loading Java Comm Dll"+eee.getMessage());
		return;
	}
	
	try
	{
		if ( fLoadLibrary )
		{
		   	if (vendor.startsWith("Netscape") ||
		   			vendor.startsWith("Microsoft"))
		    			Qapinject.sExtPath = Qapinject.getExtPath();
		}
	}
	catch(Exception e)
	{
		Qapinject.sExtPath = "";
	}

	// Example: a java.home of C:\jre\bin\.. loses its trailing ".." to give C:\jre\bin\. That
	// already ends in the separator, so nothing is appended. A java.home of /opt/jre becomes
	// /opt/jre/.
	if (Qapinject.sExtPath == "") 
	{
		String sDir = System.getProperty("java.home");
		if (sDir == null) {
			sDir = "c:\\";
		}
		else
		{
			String sep = System.getProperty("file.separator");
			if (sep == null) {
				sep = "\\";
			}

			if ( sDir.endsWith( ".." ) )
				sDir = sDir.substring( 0, sDir.length()-2 );

			if ((sDir.lastIndexOf(sep)+1) != sDir.length()) {
				sDir+= sep;
			}
		}
		Qapinject.sExtPath = sDir;
	}
  	}
  
  	/**
  	 * Gives a short family label for a GUI code. CUSTOM and any unlisted value return "Unk".
  	 */
  	public static String familyName(int guiType)
  	{
		switch (guiType)
		{
		case AWTEK:
		  	return("AWT");
		case AFCEK:
			return("AFC");
		case JFCEK:
			return("JFC");
		case ITOOLSEK:
			return("SYM");
		case MAXEK:
			return("MAX");
		default:
			return("Unk");
		}
  	}

	/**
	 * Reads AWT.EventQueueClass from java.home/lib/awt.properties and, as a side effect, sets the
	 * JDA option to whether that class matches the implant queue, ignoring case. If the file
	 * cannot be read, the option is left as it was and false is returned.
	 */
	private boolean isQapEventQueueSet()
	{
		boolean fSet = false;
		try
		{
			FileInputStream fis = new FileInputStream(System.getProperty("java.home") + File.separator + "lib" + File.separator + "awt.properties");
			Properties props = new Properties();
			props.load(fis);
			String sQueueClass = props.getProperty("AWT.EventQueueClass", "none");
			LogMsg.println("isQapEventQueueSet: " + sQueueClass);
			if (sQueueClass.equalsIgnoreCase("segue.implant.QapEventQueue"))
				fSet = true;
			QapOptions.setJdaEnabled(fSet);
			fis.close();
		}
		catch (IOException e)
		{
			LogMsg.println("Error loading awt.properties " + e.getMessage());
		}
		return fSet;
	}

	/**
	 * Only the initialized SWT monitor can resolve an embedded frame's parent; before that the
	 * method returns null.
	 */
	public static QapWinHandle getEmbeddedFrameParent(EmbeddedFrame eFrame) {
		if ( fSwtMonitorInitialized ) 
			return((QapSwtMonitor)swtMonitor).getEmbeddedFrameParent(eFrame);
		else
			return(null);
	}

	/**
	 * Chooses the service group for a GUI type. With no SWT monitor, the AWT customizer's group is
	 * used. With SWT but no AWT GUI, the SWT group is used. With both, type 1 gets the SWT group
	 * and any other type the AWT group, with a warning printed for types other than 0.
	 */
	public static SvcGroupUWIN getSvcUWIN(int guiType) {
		if ( !fSwtMonitorInitialized ) {
			if ( !QapOptions.fAwtGuiStarted ) {
				System.out.println("WARNING! SwtMonitor isn't initialized. Awt Gui isn't started. EkPro returns AwtSvcGroupUWIN");
			}
			return(QapOptions.getCustomizer().getSvcGroupUWIN());
		} else {
			if ( !QapOptions.fAwtGuiStarted ) {
				return(((QapSwtMonitor)swtMonitor).getCustomizer().getSvcGroupUWIN());
			} else {
				if ( guiType == 1 ) {
					return(((QapSwtMonitor)swtMonitor).getCustomizer().getSvcGroupUWIN());
				} else {
					if ( guiType != 0 ) {
						System.out.println("Unknown GUI type, returning AwtSvcGroupUWIN");
					}
					return(QapOptions.getCustomizer().getSvcGroupUWIN());
				}
			}
		}
	}
	
	/**
	 * Finishes a recording request that arrived before the AWT GUI started, and does so only for
	 * GUI type 0. Any exception, including one from a missing recorder, is reported and recording
	 * is not marked active.
	 */
	public static void startDelayedRecording(int guiType) {
		if ( guiType == 0 ) {
			try {
				m_Recorder.startRecAction();
				bRecording = true;
				QapOptions.fRecording = false;
			} catch (Exception ex) {
				if ( LogMsg.logStream == null )
					System.out.println("Failed to start delayed recording on AWT start");
				else 
					ex.printStackTrace( LogMsg.logStream );
			}
		}
	}

	/**
	 * Native methods from the libraries run() loads. They supply the port and the record options
	 * when JDA mode is off.
	 */
	public native int javaexmsGetPortNumber();
	private native int qapjarexGetPortNumber();
	public native int getAgentOptions();

}
