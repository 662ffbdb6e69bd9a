/*
 * Answers a one-argument query about the running JVM. A key containing a dot is read directly as a
 * system property, and a fixed set of names, matched ignoring case, map to common properties or to
 * total memory. SegueVersion is read by reflection from segue.implant.Qapinject. The work runs in
 * the constructor, which QapJava.dispReq reaches through newInstance, and it ends by reporting
 * either a failure or one string return value.
 */
package segue.qapjava;

public class GetJVMInfo {
    public GetJVMInfo () {


        int cnt = QapJava.getInArgCount();
        if (cnt != 1) {
            QapJava.failure("GetJVMInfo takes exactly one argument.");
            return;
        }
        final String code = (String) QapJava.getInArg(0);
        String str = null;
        // For example, "user.home" is looked up as it is, while "JavaVersion" has no dot and falls
        // to the named cases.
        if (code.indexOf('.') >= 0) {
            str = System.getProperty(code);
        }
        else if (code.equalsIgnoreCase("JavaVersion")) {
            str = System.getProperty("java.version");
        }
        else if (code.equalsIgnoreCase("JavaVendor")) {
            str = System.getProperty("java.vendor");
        }
        else if (code.equalsIgnoreCase("OSName")) {
            str = System.getProperty("os.name");
        }
        else if (code.equalsIgnoreCase("OSArch")) {
            str = System.getProperty("os.arch");
        }
        else if (code.equalsIgnoreCase("OSVersion")) {
            str = System.getProperty("os.version");
        }
        else if (code.equalsIgnoreCase("TotalMemory")) {
            // The total memory is sent as a decimal string of bytes.
            str = String.valueOf(Runtime.getRuntime().totalMemory());
        }
        else if (code.equalsIgnoreCase("SegueVersion")) {

            Class cls = null;

            try {
                cls = Class.forName("segue.implant.Qapinject");

            }
            catch (Exception e) {

               QapJava.failure("Could not load segue.implant.Qapinject.");

               return;
            }

            try {
                // Null parameter types find the no-argument getVersion, and invoking on null calls
                // it statically. A missing method is not a failure; it yields the fixed text
                // below.
                final java.lang.reflect.Method meth = cls.getMethod("getVersion", null); 
                final Object ret = meth.invoke(null, null); 
                str = (String)ret;
            }
            catch (java.lang.NoSuchMethodException e) {
                str = "No version reported";
            }
            catch (Exception e) {
               QapJava.failure("Could not get version");
               return;
            }
              
        }
        else {
            QapJava.failure("Unrecognized argument to GetJVMInfo: " + code);
            return;
        }

        // A property that is not defined comes back null and is reported as a failure naming the
        // key.
        if (str == null) {
             QapJava.failure("Failed to get " + code);
        }
        else {
            QapJava.setOutArgCount(1);
            QapJava.addReturnValue(str);
            QapJava.success();
        }

    }
}
