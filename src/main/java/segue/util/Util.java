package segue.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;

import sun.plugin.AppletViewer;

// class to contain all miscellaneous utility methods
//
public class Util {

   // find the number of immediate children components in a Container 
   // that are an instance of clsType.
   //
   public static int countShallowContItems(Container cont, Class clsType) {

      // Counts only direct children. isAssignableFrom also matches subclasses of clsType.
      int iCount = 0;

      for (int i = 0; i < cont.getComponentCount(); ++i) {

         Component cmp = cont.getComponent(i);

         if (clsType.isAssignableFrom(cmp.getClass()))
            iCount++;

      }

      return iCount;

   }

   // get all children components of a container that are of instance clsType,
   // recursing all children containers as well
   //
   static void getContItemsRecursive(Container cont, Class clsType,
                                             QapVector vc) {

      for (int i = 0; i < cont.getComponentCount(); ++i) {

         Component cmp = cont.getComponent(i);

         if (clsType.isAssignableFrom(cmp.getClass()))
            vc.addElement(cmp);

         // A matching container is both added and searched, so matches nested inside a match are
         // collected too.
         if (cmp instanceof Container)
            getContItemsRecursive((Container)cmp, clsType, vc);

      }
   }

   // return all subcomponents of a Container that are an instance
   // of strClsName
   //
   public static QapVector getContItems(Container cont, String strClsName) {
   QapVector vc = new QapVector();

      Class clsType;
      try {
         // An unknown or unloadable class name yields an empty vector, not an exception.
         clsType = Class.forName(strClsName);
      } catch (Exception ex) {
         return vc;
      }

      getContItemsRecursive(cont, clsType, vc);

      return vc;
   }

   // the next two methods append a line of debug output to a file
   //
   public static void writeToFile(String str) {
   String strFileName = "c:\\debug.log";
      
      writeToFile(strFileName, str);
   }

   public static void writeToFile(String strFileName, String str) {

      FileOutputStream out;
      try {

         // Opened in append mode, so each call adds one line. Open and write failures are ignored.
         out = new FileOutputStream(strFileName, true);
         out.write((new StringBuffer().append(str).append("\n")).toString().getBytes());
         out.close();

      } catch (FileNotFoundException fe) {
      } catch (IOException ioe) {
      }
   }

   // get line/column co-ordinates from iIndex absolute position 
   // (start at 0,0).
   //
   public static Point posToLineCol(String strText, int iIndex) 
			throws QapServiceException {
   int i=0,j=0,k=0;

      int iLen = strText.length();

      // if outside string length, throw an exception
      //
      if (iIndex < 0 || iIndex > iLen) 
         throw new QapServiceException("Illegal index");

      // offset the lines by adding the position of newlines
      //
      while (true) {
        
         j = strText.indexOf("\n", k); 

         // A newline is consumed only when iIndex lies beyond it, so the newline belongs to the
         // line it ends. For "ab\ncd", index 3 gives (0,1) and index 2 gives (2,0). x is the
         // column, y the line.
         if (j != -1 && j - k < iIndex) {
            iIndex -= (j - k + 1);
            k = j + 1;
            ++i;
         } 
         else break;
      }
        
      return new Point(iIndex, i);
   }

   // check whether a top level window has a parent that is not visible
   //
   public static boolean isTopLevelHasInvisibleParent(Component cmp) {

      // Only Window instances qualify. Any other component always gives false.
      if (cmp instanceof Window) {

         Container parent = cmp.getParent();
         if (parent != null && parent.isVisible() == false)
            return true;
      }

      return false;
   }

   public static Class getSafeDeclaringClass(Class cls) {
      Class decl = null;

      try {
         // getDeclaringClass can throw NoClassDefFoundError when the enclosing class cannot be
         // loaded. That case returns null, the same as a top-level class.
         decl = cls.getDeclaringClass();
      } catch (NoClassDefFoundError ex) {
         // assume it is a top-level container class 
      }

      return decl;
   }

   public static Class getSafeMethDeclaringClass(Method meth) {

      Class decl = null;

      try {
         decl = meth.getDeclaringClass();
      } catch (NoClassDefFoundError ex) {
         return null;
      }
      return decl;
   }

   public static Class getSafeFieldDeclaringClass(Field fld) {

      Class decl = null;

      try {
         decl = fld.getDeclaringClass();
      } catch (NoClassDefFoundError ex) {
         return null;
      }
      return decl;
   }

   // returns 0 for top-level containers, 1 otherwise
   //
   public static int getType(Object obj) {

      int iType;

      // Frame and Dialog already pass the Window test. The viewer panel is matched by class name,
      // so this class need not be loaded.
      if (obj instanceof Frame || 
          obj instanceof Window || 
          obj instanceof Dialog ||
          obj.getClass().getName().compareTo("sun.applet.AppletViewerPanel") == 0
         ) 
         iType = 0;
      else if (obj instanceof Applet) {

         // An applet counts as top level only when hosted by the browser plug-in viewer.
         if (isAppletInBrowser((Applet)obj)) 
            iType = 0;
         else
            iType = 1;

	   }
      else 
         iType = 1;

      return iType;
   }

   // convert line/column co-ordinates to an absolute position
   //
   public static int lineColToPos(String strContents, Point pt) {

      int iIndex   = 0;

      int iFrom    = 0;

      int iTextLen = strContents.length();
      int iPoint   = 0;

      LogMsg.writeln("lineColToPos: (" + pt.y +", " + pt.x + ")", true);

      // compensate for line delimiter characters
      for (iIndex = 0; iIndex < pt.y; ++iIndex) {
         iPoint = strContents.indexOf("\n", iFrom);
         if (iPoint == -1)
            break;
         else
            iFrom += (iPoint - iFrom + 1);
      }

      iPoint = strContents.indexOf("\n", iFrom);

      if (iPoint == -1)
         iPoint = iTextLen;

      // if the absolute index lies on the current line,
      // get that index and increment it by the current column.
      // However, if the latter goes beyond the current
      // line, set iIndex to this line's ending position
      //
      iIndex = (pt.x < iPoint - iFrom) ? iFrom + pt.x : iPoint;

      LogMsg.writeln("lineColToPos returns " + iIndex, true);

      return iIndex;
   }
	
   // see whether the applet is run within a browser or not
   //
   public static boolean isAppletInBrowser(Applet theApplet) {
      boolean bIsInBrowser = false;

      Container contApplet = theApplet.getParent();

      try {
         // The instanceof test needs the plug-in class. NoClassDefFoundError is caught, so outside
         // the plug-in the result is false.
         if (contApplet != null && contApplet instanceof AppletViewer)
            bIsInBrowser = true;
      } catch (Exception ex) {
      } catch (NoClassDefFoundError ncd) {
      }

      return bIsInBrowser;
   }

   /**
    * -1 means not yet computed. The 130 fallbacks are returned without being cached.
    */
   private static int iJavaVersion = -1;

   public static int getIntJavaVersion() {

      if (iJavaVersion != -1)
         return iJavaVersion;

      char []versChar;
      String strVersion;

      strVersion = System.getProperty("java.version", "1.3.0");

      int iLen = strVersion.length();

      if (iLen < 5) return 130; // Something is wrong. Arbitrary fallback.

      versChar    = new char[3];
      // Takes characters 0, 2 and 4, so "1.4.2_05" gives 142. Only single-digit components parse.
      // "11.0.2" yields "1.0", which fails and returns 130.
      versChar[0] = strVersion.charAt(0);
      versChar[1] = strVersion.charAt(2);
      versChar[2] = strVersion.charAt(4);

      try {
         iJavaVersion = Integer.parseInt(new String(versChar));
      } catch (NumberFormatException ex) {
         return 130; // arbitrary fallback
      }

      return iJavaVersion;
   }
}
