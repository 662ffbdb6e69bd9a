/*
 * Provides static, process-wide logging. setLogFileName picks a path, enableLogging opens it for
 * appending, and the writeln, println and printException methods stamp each line with a time
 * prefix from getPrefix. They then write it to the file, the console or both, as the QapOptions
 * flags allow. All state is static, so one log file serves every caller. setLogFileName must run
 * before enableLogging; with no name set, the open fails and only an error line on stderr results.
 */
package segue.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import segue.util.QapOptions;

/**
 *  Java logging operations and properties.
 *
 */

public class LogMsg {

	private static Properties  props;
	private static String      sLogFileName;
	private static FileOutputStream logFile;
	private static FileInputStream  propsFile;
	private static SimpleDateFormat dateFormat;
	private static Date        date = new Date();
    /**
     * Null whenever no file is open; every writer checks it, so file output stops quietly after
     * close or after a failed open.
     */
    public static PrintWriter logStream = null;
    /**
     * Every getPrefix call clears and refills this one buffer, so the buffer it returns holds its
     * text only until the next call; each caller appends its message and prints at once.
     */
    private static StringBuffer sPrefix = new StringBuffer();

 	// Netscape class used for security settings
	static {
    	// At least two digits of milliseconds: 09:04:05 plus 7 ms prints as 09:04:05.07, and plus
    	// 123 ms as 09:04:05.123.
    	dateFormat = new SimpleDateFormat("HH:mm:ss.SS");
    	dateFormat.setTimeZone(TimeZone.getDefault());

		// Only on a JVM whose vendor string has this prefix is a privilege class looked up by
		// reflection and asked for four privileges; any failure is printed to stdout and class
		// setup continues.
		if (System.getProperty("java.vendor").startsWith("Netscape")){
  			try {
                Method method = Class.forName("netscape.security.PrivilegeManager")
                    .getMethod("enablePrivilege",
                               Class.forName("java.lang.String"));
                method.invoke(null, new Object[] {"UniversalFileAccess"});
                method.invoke(null, new Object[] {"UniversalConnect"});
                method.invoke(null, new Object[] {"UniversalThreadAccess"});
                method.invoke(null, new Object[] {"UniversalThreadGroupAccess"});
  			} catch (Exception e) {
                System.out.println(getPrefix().append("Exception in LogMsg: ").append(e.getMessage()));
            }
 		}
	}

	/** 
	 * Sets the name of the log file to "javaexj_n.log".
	 */
	public static void setLogFileName(int n){
		StringBuffer    sBuffer = new StringBuffer();

        // For n = 3 this yields /tmp/javaexj_3.log when QapOptions.getJdaEnabled() is true, and
        // c:\javaexj_3.log otherwise.
        if (QapOptions.getJdaEnabled()) {
            sBuffer.append("/tmp/javaexj_").append(n).append(".log");
        } else {
            sBuffer.append("c:\\javaexj_").append(n).append(".log");
        }
		sLogFileName = sBuffer.toString();

		// An already open log is closed and reopened under the new name, so later lines go to the
		// new file; enableLogging opens a file only while logStream is null.
		if (logStream != null) {
            close();
            logStream = null;
            enableLogging();
		} else {
            if (QapOptions.getJSideDebug()) {
                System.out.println(new StringBuffer().append("LogMsg::setLogFileName = ").append(sLogFileName).toString());
            }
        }
	}

	/**
	 * Turn on logging by opening the log file for appending.
	 */
	public static void enableLogging() {
        if (logStream == null) {
            try {
                // Append mode keeps lines from earlier runs; the PrintWriter has no autoflush,
                // which is why each writer flushes after its line.
                logFile = new FileOutputStream(sLogFileName, true);
                logStream = new PrintWriter(logFile);
            } catch (Exception ex) {
                System.err.println("LogMsg::enableLogging -  Failed to open a log file");
            }
        }
	}

    public static void writeln(String logMsg, boolean logToConsole) {
        // File output needs the global log-to-file option and an open stream; console output needs
        // both the global console option and this call's logToConsole flag.
        if (QapOptions.getLogToFile() && (logStream != null)) {
            logStream.println(getPrefix().append(logMsg));
            logStream.flush();
        }
        if (QapOptions.getLogToConsole() && logToConsole) {
            System.out.println(getPrefix().append(logMsg));
        }
    }
    
    public static void writeln (Object obj, String message, boolean isConsoleVisibleMsg) {
        
        StringBuffer  sBuffer = new StringBuffer();
        String sMsg = "";
        
        // The runtime class text, such as "class segue.io.XpMsgIn", is cut after its last dot,
        // giving the tag "[XpMsgIn] ". With no dot the whole text is kept, and a null obj adds no
        // tag.
        if (obj != null) {
            sMsg = obj.getClass().toString();
            int dotIndex = sMsg.lastIndexOf(".");
            
             sBuffer.append("[");
            if (dotIndex >= 0) {
            sBuffer.append(sMsg.substring(dotIndex+1));
            }
            else {
                sBuffer.append(sMsg);
            }
            sBuffer.append("] ");
        }
        
        sBuffer.append(message);

        writeln(sBuffer.toString(), isConsoleVisibleMsg);
    }

    private static StringBuffer getPrefix() {
        date.setTime(System.currentTimeMillis());
        sPrefix.setLength(0);
        sPrefix.append(dateFormat.format(date));
        // "> " when QapOptions reports thread-safe mode, two spaces otherwise, so message columns
        // stay aligned either way.
        sPrefix.append(QapOptions.isThreadSafe() ? "> " : "  ");

        return sPrefix;
    }

	/** Write an object to the log stream */
	public static void println(Object logMsg) {
        // Writes only to the file, never to the console; a null logMsg throws NullPointerException
        // from toString.
        if (QapOptions.getLogToFile() && (logStream != null)) {
            logStream.println(getPrefix().append(logMsg.toString()));
            logStream.flush();
        }
	}

	/** Write a string to the log stream */
	public static void println(String logMsg) {
	    if (QapOptions.getLogToFile() && (logStream != null)) {
	        logStream.println(getPrefix().append(logMsg));
	        logStream.flush();
	    }
	}
    
    /**
     * Write an objects classname and a message to the log file.
     * @param obj  Object that is the source of the message.
     * @param message  Message to be written to the log file.
     */
    public static void println (Object obj, String message) {
        
        StringBuffer  sBuffer = new StringBuffer();
        String sMsg = "";
        
        if (obj != null) {
            sMsg = obj.getClass().toString();
            int dotIndex = sMsg.lastIndexOf(".");
            
             sBuffer.append("[");
            if (dotIndex >= 0) {
            sBuffer.append(sMsg.substring(dotIndex+1));
            }
            else {
                sBuffer.append(sMsg);
            }
            sBuffer.append("] ");
        }
        
        sBuffer.append(message);

        println(sBuffer.toString());
    }
    
    /**
     * Write an objects classname and exception message to the log file.
     * If writing to a log file, write the exception stack trace.
     * @param obj  Object that is the source of the message.
     * @param exc  Exception to be written to the log file.
     */
    public static void printException (Object obj, Exception exc) {

        StringBuffer  sBuffer = new StringBuffer();
        String sMsg = "";
        
        if (obj != null) {
            sMsg = obj.getClass().toString();
            int dotIndex = sMsg.lastIndexOf(".");
            
             sBuffer.append("[");
            if (dotIndex >= 0) {
            sBuffer.append(sMsg.substring(dotIndex+1));
            }
            else {
                sBuffer.append(sMsg);
            }
            sBuffer.append("] ");
        }
        
        // A null exception message is appended as the text "null".
        sBuffer.append(exc.getMessage());

        println(sBuffer.toString());
        // The stack trace goes to the log file when file logging is on and a file is open;
        // otherwise it goes to stdout regardless of the console option.
        if (QapOptions.getLogToFile() && (logStream != null)) {
            exc.printStackTrace(logStream);
        } else {
            exc.printStackTrace(System.out);
        }
    }

    /**
     * Write an exception message to the log file.
     * If writing to a log file, write the exception stack trace there,
     * otherwise to the console.
     * @param exc  Exception to be written to the log file.
     */
    public static void printException (Exception exc) {

        println(exc.getMessage());

        if (QapOptions.getLogToFile() && (logStream != null)) {
            exc.printStackTrace(logStream);
        } else {
            exc.printStackTrace(System.out);
        }
    }

	/** Close the log stream */
	public static void close() {
		// Nulling the field stops every writer and lets enableLogging open a file again.
		if (logStream != null) {
			logStream.close();
			logStream = null;
		}
	}

}
