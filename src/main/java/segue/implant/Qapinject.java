/*
 * Starts the support libraries injected into a Java application. startQapJavaThread warns about an
 * untested JVM vendor and uses doJDKsMatch to classify the version. Older versions get a warning
 * and no start; newer ones get a warning and a start. It then runs EkPro as a daemon thread. It is
 * called from QapEventQueue and SilkBeanStarter.
 */
package segue.implant;

import segue.io.EkPro;

/**
 * Qapinject contains static methods to start the support libraries
 * that are injected into Java applications.
 */


public class Qapinject
{
	/**
	 * Set by startQapJavaThread. It stays null if the version check returns early or construction
	 * fails.
	 */
	static EkPro ekPro;

	// Method to check for both JDK 1.1.x and 1.2 and above
	// Returns -1 for pre 1.3, 0 for 1.3 up to 1.6, 1 for 1.7 and above
	public static int doJDKsMatch(){
	
		// Traces: for "1.2.2" the third character '2' is below '3', so the result is -1. "1.4.2"
		// gives 0. "1.8.0" gives 1 because '8' is above '6'. "11.0.2" gives 1 because its second
		// character is not a dot. "9" gives 1 because '9' is above '1'.
		String java_version = System.getProperty("java.version");
		
		if (java_version.charAt(0) > '1' )
			return 1;
		// two-digit major versions such as "10" or "17"
		if (java_version.length() < 3 || java_version.charAt(1) != '.' )
			return 1;
		if (java_version.charAt(2) < '3' )
			return -1;
		if (java_version.charAt(2) > '6' )
			return 1;
			
		return 0;
	}// end doJDKsMatch()
 

	public static void startQapJavaThread() {
			
		if (bWrongVendor) {
			System.out.println("*** WARNING **************");
			System.out.println("Your virtual machine is neither a SUN nor an IBM virtual machine");
			System.out.println("This version of jar file from Borland has not been tested yet against your virtual machine.");
			System.out.println("You may experience limited functionality.");
			System.out.println("**************************");
		}
		
		int checkJDKVer = doJDKsMatch();
		if (checkJDKVer < 0) { //Probably JDK 1.1.x or 1.2.x
    	System.out.println("*** WARNING **************");
  		System.out.println("Your virtual machine is JDK " + System.getProperty("java.version") + ".");
			System.out.println("This version of jar file from Borland is intended for JDK 1.3 and above.");
			System.out.println("When using JDK 1.1.x, include SilkTest_Java1.jar in your classpath.");
			System.out.println("When using JDK 1.2, put SilkTest_Java2.jar in your ext directory.");
			System.out.println("**************************");
    	// Returns without starting EkPro, so on these versions nothing is injected.
    	return;
    } else if (checkJDKVer > 0) {
    	System.out.println("*** WARNING **************");
  		System.out.println("Your virtual machine is JDK " + System.getProperty("java.version") + ".");
			System.out.println("This version of jar file from Borland has not been tested yet against your virtual machine.");
			System.out.println("You may experience limited functionality.");
			System.out.println("**************************");
    }			
		
		try
		{
			ekPro = new EkPro();
			// As a daemon, the thread does not keep the JVM running after the application's own
			// threads end.
			ekPro.setDaemon(true);
			ekPro.start();    
		}
		catch(Exception exp)
		{
			System.out.println("Exception in startQapJavaThread: " + exp.getMessage());
			exp.printStackTrace(System.out);
		}	
	}//end startQapJavaThread()


  /**
   * The purpose of these getters is to provide access to the version info. for this
   * jar including the extension path
   */
	public native static String getExtPath();
	public static String getVersion() {
		return VERSION_STRING;
	}
	
	public static String getComment() {
		return COMMENT_STRING;
	}
	
	public static int getJarVersion() {
		return JAR_VERSION;
	}

  protected static final String VERSION_STRING = "5.5";
  protected static final String COMMENT_STRING = "Performance enhanced level 3.";
  protected static final int JAR_VERSION = 3;
  /**
   * Computed once when the class is initialized, from the vendor prefixes below.
   */
  protected static final boolean bWrongVendor =
  												   !System.getProperty("java.vendor").startsWith("Sun")
  												&& !System.getProperty("java.vendor").startsWith("IBM");

  public static String sExtPath = "";
 
  
}
