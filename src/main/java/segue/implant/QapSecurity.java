/*
 * Asks the browser's privilege manager for a fixed set of privileges when the JVM vendor matches.
 * It also exposes the JVM class path.
 */
package segue.implant;

import java.lang.reflect.Method;

public class QapSecurity {

  public static void installNSSecurity(){
    // The manager class and its method are looked up by name, so this class loads on JVMs that
    // lack them.
    if (System.getProperty("java.vendor").startsWith("Netscape")){
      try{
			Class classPrivMgr = Class.forName("netscape.security.PrivilegeManager");
			Class types[] = {Class.forName("java.lang.String")};

			Method m = classPrivMgr.getMethod("enablePrivilege", types);
			Object args[] = new Object[1];
			args[0] = "UniversalFileAccess";

			// enablePrivilege is static, so the target is null. Each call reuses the same argument
			// array with the next privilege name.
			m.invoke(null, args);

			args[0] = "UniversalExecAccess";
			m.invoke(null, args);

			args[0] = "UniversalExitAccess";
			m.invoke(null, args);

			args[0] = "UniversalConnect";
			m.invoke(null, args);

			args[0] = "UniversalThreadAccess";
			m.invoke(null, args);

			args[0] = "UniversalThreadGroupAccess";
			m.invoke(null, args);
      }catch(Exception securityexc){
        // The first failing request ends the sequence, so later privileges are never requested.
        System.out.println("Exception in QapSecurity: "+securityexc.getMessage());
      }
    }//end if netscape
  }//end installNSSecurity

	public static String getClassPath(){
	
		return System.getProperty("java.class.path");
		
	}//end getClassPath()

}//end class QapSecurity
