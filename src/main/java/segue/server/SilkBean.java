/*
 * Runs a TCP listener that hands each accepted socket to either a QAPServerInputThread or a
 * QAPClientInputThread. It also holds the shared static state those threads read: message and
 * option codes, option values, flags and the stream to the server side. main parses its arguments
 * and then loops on accept forever. writeOptFlag frames option messages on a DataOutputStream and
 * records that an option reply is awaited.
 */
package segue.server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class SilkBean
{
	/**
	 * Message and option codes are kept as plain ints; the option range has no 20015.
	 */
	public final static int ST_APP_START                 = 321;
	public final static int ST_UWIN_ENUMERATE            = 14001;
	public final static int ST_UWIN_REFINEATPOINT        = 14002;
	public final static int ST_UWIN_REFINEFOCUS          = 14003;
	public final static int ST_UWIN_GETINFO              = 14004;
	public final static int ST_OPT_LOGTOCONSOLE          = 20001;
	public final static int ST_OPT_REDIRECTCONSOLE       = 20002;
	public final static int ST_OPT_CONSOLEFILENAME       = 20003;
	public final static int ST_OPT_LOGTOFILE             = 20004;
	public final static int ST_OPT_SHOWALLCLASSES        = 20005;
	public final static int ST_OPT_CLASSNAME             = 20006;
	public final static int ST_OPT_JDAENABLED            = 20007;
	public final static int ST_OPT_HOSTNAME	             = 20008;
	public final static int ST_OPT_MENUTIMER	         = 20009;
	public final static int ST_OPT_DEBUGEVTQUEUE         = 20010;  
	public final static int ST_OPT_FILTERCLASSDECL		 = 20011;  
	public final static int ST_OPT_CLIENTOFFSETX		 = 20012;
	public final static int ST_OPT_CLIENTOFFSETY		 = 20013;
	public final static int ST_OPT_DEFAULTSWINGVERSION	 = 20014;
	public final static int ST_OPT_SETTHREADSAFE		 = 20016;
	public final static int ST_OPT_CUSTOMIZER			 = 20017;
	public final static int ST_OPT_RECTABON_KEYPRESSED	 = 20018;
    public final static int ST_OPT_INCLUDE_INSTANCE_NUMBER = 20019;
    public final static int ST_OPT_PARENTPOPUP2INVOKER     = 20020;
    public final static int ST_OPT_TREE_NVHP               = 20021;
    public final static int ST_OPT_TABLE_GVAO              = 20022;
    public final static int ST_OPT_TREE_USEEXPANDBUTTON    = 20023;
    public final static int ST_OPT_RADIOLIST               = 20024;
    public final static int ST_OPT_AWTTREELOCK_TIMEOUT     = 20025;   

	public final static int ST_OPT_DONE				 	 = 20900;

		
	public final static int BLOCKSIZE = 1024;
	private static QAPServerInputThread serverIn = null;
	private static boolean fDebug = false;
	public static InputStream AppOutStream = null;
	public static InputStream AppErrStream = null;
	public static Vector vAppInfo = new Vector();
	public static Vector vClassInfo = new Vector();
	/**
	 * Stream to the most recent server-side connection; it is replaced on every server-branch
	 * accept, so only the latest such peer is reachable through it.
	 */
	public static DataOutputStream serverOS = null;
	public static boolean fAppStarted = false;
	
	// qap options
	public static int iLogToFile = 0;
	public static int iShowAllClasses = 0;
	public static int iDebugEvtQueue = 0;
	public static int iFilterClassDecl = 1;   // filter class decl data.
	public static int iClientOffsetX = 0;   
	public static int iClientOffsetY = 0;
	public static int iMenuTimer = 5;
	public static int iSetThreadSafe = 0;
	public static int iOptionsDone = 1;
    public static int iOptRecordTabOnKeyPress = 1;
    public static int iOptIncludeInstNumber = 0;
    public static int iOptParentPopup2Invoker = 1;
    public static int iOptTreeNodeValue = 0;
    public static int iOptTableGetValueAt = 0;
    public static int iOptTreeExpandButton = 0;
    public static int iOptRadioList = 1;
    public static int iOptAWTTreeLockTimeout = -1;
    
	public static String sOptCustomizer = null;
	public static String sOptSwingVersion = "1.1";

	public static boolean fJavaClassOpt = false;
	public static boolean fJavaOptions = false;
	public static boolean fWaitingForOPTResponse = false;
	public static boolean fSentMsg  = false;
	public static boolean fClientDisconnected = false;
	public static boolean fLogOutput = false;    
	public static boolean fLocalBean = false;
	public static boolean fUseLocalBean = false;
	/**
	 * Default listening port, also used when a numeric argument fails to parse.
	 */
	public static int iPort = 2966;
	public static int iServerThreadCount = 0;
	public static int iClientThreadCount = 0;

	public static void main(String[] args)
	{
	
		int i;
		int lastArgument;
		ServerSocket server = null;
		
		// Arguments are matched case-insensitively: debug, logging and localbean set flags, and
		// any argument starting with a digit is taken as the port, e.g. 3000. A later numeric
		// argument overrides an earlier one, and an unparsable one such as 12ab resets the port to
		// 2966.
		lastArgument = args.length;
		for (i = 0; i < args.length; i++) {
			int pos=0;
			String arg = args[i];
			Object o = null;
			if (args[i].equalsIgnoreCase("debug"))
				fDebug = true;
			else if(args[i].equalsIgnoreCase("logging")){
				fLogOutput = true;
				}
			else if(args[i].equalsIgnoreCase("localbean")){
				fUseLocalBean = true;
				}
			else if (Character.isDigit(args[i].charAt(pos)) )   // check if its port
				{
				try {
					iPort = Integer.parseInt(args[i]);
				} catch (Exception e) {
					iPort = 2966;
				}
			}
		}

		try
		{
			// Binding happens once; an IOException here or from accept ends main after the message
			// is printed.
			server = new ServerSocket(iPort);      
			System.out.println("Waiting for a  connection - " + server.getLocalPort());
			while (true)
				{
				Socket qapServer = server.accept();
				System.out.println("Connected " + qapServer);
				// check the host name
				InetAddress add1 = qapServer.getInetAddress();
				InetAddress add2 = qapServer.getLocalAddress();

			
				// A connection whose peer host name differs from the local address's host name
				// goes to the server branch. So does the next connection after a local one
				// accepted while localbean was set; taking it clears both localbean flags.
				if( !(add1.getHostName().equals(add2.getHostName()) ) || fLocalBean )
					{

					serverOS = new DataOutputStream(qapServer.getOutputStream());
					serverIn = new QAPServerInputThread(qapServer.getInputStream(), qapServer.getOutputStream());
					serverIn.start();
					fLocalBean = false;
					fUseLocalBean = false;
					}
				
				else{
					// local host
					QAPClientInputThread qitpblogger;
					// Same-host connections get a client thread; if localbean was given,
					// fLocalBean is set so that the next accepted connection, even from this host,
					// goes to the server branch.
					qitpblogger = new QAPClientInputThread(qapServer.getInputStream(), qapServer.getOutputStream());
					qitpblogger.start();
					if(fUseLocalBean)
						fLocalBean = true;
					}
			}
		}catch (IOException ioe) {
			System.out.println("SilkBean: IOException " + ioe.getMessage());
		}
	}

	public static void logQapMsg(String s)
	{
		if(fDebug)
			System.out.print(s);
	}
	
	public static void logQapMsgln(String s)
	{
		if(fDebug)
			System.out.println(s);
	}
	
	/**
	 * Writes i as four bytes, most significant first; e.g. 0x01020304 becomes 01 02 03 04, the
	 * same order DataOutputStream.writeInt uses.
	 */
	public static void writeBigEndian(int i, DataOutputStream dostream) throws IOException
	{
		
		byte [] b = new byte[4];
		b[0] = (byte) (i>>24);
		b[1] = (byte) (i>>16);
		b[2] = (byte) (i>>8);
		b[3] = (byte) i;
		dostream.write(b,0,4);
		}
			
	/**
	 * Frames an int option as a length of 8, then the option code and the value, each a 4-byte
	 * int. The flag is set before writing, so it stays true even if the write fails.
	 */
	public static void writeOptFlag(DataOutputStream ds, int opt, int val)
	{	
		fWaitingForOPTResponse = true;
		
		try {
			ds.writeInt(8);
			ds.writeInt(opt);
			ds.writeInt(val);

		} catch (IOException e) {
			System.out.println(" writeOptFlag " + e);
		}
	
	}
	
	public static void writeOptFlag(DataOutputStream ds, int opt, String s)
	{	
		fWaitingForOPTResponse = true;
		
		try {
			// The length counts 8 bytes for the code and char-count ints plus two bytes per char
			// written by writeChars; e.g. "1.2" gives 8 + 6 = 14.
			ds.writeInt(8 + s.length() * 2);
			ds.writeInt(opt);
			ds.writeInt(s.length());
			ds.writeChars(s);

		} catch (IOException e) {
			System.out.println(" writeOptFlag " + e);
		}
	
	}
	
}
