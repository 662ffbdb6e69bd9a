/*
 * Maps Swing components onto the fields of a QapWinHandle for an automation layer. isJFCObject
 * decides whether an object is one of the handled Swing types, and setWinInfo fills the handle's
 * text, class name, flags, menu type and window type by the object's runtime type and returns an
 * integer index for that type. resizeLabelName shortens long or multi-line labels before they are
 * stored. For menu objects, setWinInfo sets the menu type first and then calls setMenuItem, which
 * finds the position by reflection starting from winHandle.getObject(), not from the object passed
 * to setWinInfo. The radio button branch adds to the static AWTSvcGroupUWIN.mRadioGroupList shared
 * across calls.
 */
package segue.jfc11;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import segue.awt.AWTSvcGroupUWIN;
import segue.io.LogMsg;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;

/**
 * Has only static methods and no fields, so all state it changes lives in the passed handle or in
 * AWTSvcGroupUWIN.
 */
public class JFCWinHandle {

	/**
	* Returns true if passed Object belongs to Java Foundation Classes 1.1 (JFC 1.1)
	* else returns false.
	*/
	public static boolean isJFCObject(Object oChild) {
		boolean bResult = false;
		
		try {
			// When this class can't be loaded, the lookup throws ClassNotFoundException and the
			// catch below returns false.
			Class.forName("javax.swing.JCheckBox"); 			
			if ((oChild instanceof JButton) || (oChild instanceof JCheckBox) || (oChild instanceof JComboBox) || 
				(oChild instanceof JRadioButton) || (oChild instanceof JToggleButton) || (oChild instanceof JPopupMenu) || 
				(oChild instanceof JLabel) || (oChild instanceof JList) ||
				(oChild instanceof JSlider) || (oChild instanceof JScrollBar) || (oChild instanceof JTabbedPane) ||
				(oChild instanceof JTree) || (oChild instanceof JMenu) || (oChild instanceof JCheckBoxMenuItem) ||
				(oChild instanceof JRadioButtonMenuItem) || (oChild instanceof JMenuItem) || (oChild instanceof JSeparator) ||
				(oChild instanceof JTable) || (oChild instanceof JTextComponent) || (oChild instanceof JEditorPane) ||
				(oChild instanceof JInternalFrame) || (oChild instanceof JInternalFrame.JDesktopIcon) || (oChild instanceof JToolBar) || (oChild instanceof JProgressBar)) {
				bResult = true;				
			}
			else if (oChild.getClass().getName().endsWith("JPopupMenu$WindowPopup")) {
				bResult = true;
			}
		}
		catch(Exception e) {
			bResult = false;
		}

		return bResult;
	}

	/**
	* Truncates the label if its length exceeds 256 characters or if it contains
	* a newline after its second character.
	*/
	public static String resizeLabelName(String sName) {
		// A null label counts as length 0, fails both tests and comes back as null, which callers
		// use to detect a missing label.
		int iLabelLen = sName == null ? 0 : sName.length();

		// The newline test only fires at index 2 or later, so "A\nB" (newline at 1) is kept whole,
		// while "OK\nCancel" (newline at 2) becomes "OK".
		if (iLabelLen > 256 || (iLabelLen > 2 && sName.indexOf("\n", 0) > 1)) { 
			// truncating the label name
			int iLen = sName.indexOf("\n", 0);
			// With no newline (-1) or a newline at index 0, the cut falls at 256. A 300-character
			// label with its first newline at 280 is cut at 280 and stays longer than 256.
			if (iLen <= 0)
				iLen = 256;

			sName = sName.substring(0, iLen);

			if (QapOptions.getLogToFile()) 
				LogMsg.writeln("resizeLabelName - New Label length = " + iLen + " New Label text = " + sName , true);
		}
		return sName;
	}

	/**
	* Set window details specific to JFC objects.
	*/
	public static int setWinInfo(QapWinHandle winHandle, Object oChild) {
		// Stays 0 for any type that matches no branch, which also leaves the handle's text and
		// class untouched.
		int iIndex = 0;

		// javax.swing.JPopupMenu$WindowPopup is not public, so it is matched by name
		if (oChild.getClass().getName().endsWith("JPopupMenu$WindowPopup")) {
			iIndex = 0;
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCPopupMenu") ;
		} else if (oChild instanceof JButton) {
			iIndex = 11;
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCPushButton");
		} else if (oChild instanceof JCheckBox) {
			iIndex = 1;
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCCheckBox");
		} else if (oChild instanceof JComboBox) {
			iIndex = 2;
			winHandle.setText("");
			winHandle.setCls("JavaJFCComboBox");
		} else if (oChild instanceof JRadioButton) { // JRadioButton should be checked before JToggleButton
			iIndex = 12;
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCRadioButton");
			// flag the first button seen of each radio group while enumerating
			if (AWTSvcGroupUWIN.bEnumerating) {
				Object oGroup = JFCUtil.getRadioGroup(oChild);
				// Only the first button seen of a group gets flag 4 until the shared list is
				// cleared elsewhere, and buttons with no group never get it.
				if (oGroup != null && !AWTSvcGroupUWIN.mRadioGroupList.contains(oGroup)) {
					AWTSvcGroupUWIN.mRadioGroupList.add(oGroup);
					winHandle.setFlags(winHandle.getFlags()  | 4);
				}
			}
		} else if (oChild instanceof JToggleButton) {
			iIndex = 1;
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCToggleButton");
		} else if (oChild instanceof JPopupMenu) { // JPopupMenu can be context menu or a menu popup
			Container invoker = JFCUtil.getJFCPopupInvoker(oChild);
			// A popup opened by a JMenu is reported as that menu, with the menu's label and menu
			// type 2. Any other popup is reported as a popup menu.
			if (invoker != null && invoker instanceof JMenu) {
				iIndex = 0;
				winHandle.setMenuType(2);
				String sMenuLabel = resizeLabelName(winHandle.getLabelText(invoker));
				winHandle.setText(sMenuLabel);
				winHandle.setCls("JavaJFCMenu");
				setMenuItem(winHandle);
			}
			else {
				iIndex = 0;
				String sMenuLabel = resizeLabelName(winHandle.getLabelText(oChild));
				// resizeLabelName returns null only for a null input, so a popup with no label
				// falls back to a fixed name.
				if (sMenuLabel == null) 
					sMenuLabel = "JPopupMenu";
				winHandle.setText(sMenuLabel);					
				winHandle.setCls("JavaJFCPopupMenu");
			}
		} else if (oChild instanceof JProgressBar) {
			iIndex = 0;
			winHandle.setText("");
			winHandle.setCls("JavaJFCProgressBar");
		} else if (oChild instanceof JLabel) {
			winHandle.setText(winHandle.getLabelText(oChild));

			// A JLabel with an icon is classed as an image (index 3) even if it also has text.
			// Otherwise it is static text (index 16).
			if (((JLabel)oChild).getIcon()  != null){
				iIndex = 3;
				if (QapOptions.getLogToFile()) 
					LogMsg.println("JLabel is an image.");
				winHandle.setCls("JavaJFCImage");
			}
			else {
				iIndex = 16;
				winHandle.setCls("JavaJFCStaticText");
			}
		} else if (oChild instanceof JList) {
			iIndex = 6;
			winHandle.setText("");
			winHandle.setCls("JavaJFCListBox");
		} else if (oChild instanceof JSlider) {
			iIndex = 14;
			String sLabel = resizeLabelName(winHandle.getLabelText(oChild));
			winHandle.setText(sLabel);				
			winHandle.setCls("JavaJFCScale");
		} else if (oChild instanceof JScrollBar) {
			iIndex = 15;
			winHandle.setText("");				
			winHandle.setCls("JavaJFCScrollBar");
		} else if (oChild instanceof JTabbedPane) {
			iIndex = 9;
			winHandle.setText("");				
			winHandle.setCls("JavaJFCPageList");
		} else if (oChild instanceof JToolBar) {
			iIndex = 0;
			winHandle.setText("");				
			winHandle.setCls("JavaJFCToolBar");
		} else if (oChild instanceof JTree) {
			iIndex = 21;
			winHandle.setText("");				
			winHandle.setCls("JavaJFCTreeView");
		}  else if (oChild instanceof JMenu) {
			iIndex = 0;
			winHandle.setMenuType(2);
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCMenu");
			setMenuItem(winHandle);
		} else if (oChild instanceof JCheckBoxMenuItem) {
			iIndex = 0;
			winHandle.setMenuType(1);
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCCheckBoxMenuItem");
			// Bit 0x10 marks a checked menu item. It is OR-ed in, so other flag bits on the handle
			// are kept.
			if (((JCheckBoxMenuItem)oChild).isSelected())
				winHandle.setFlags(winHandle.getFlags() | 0x10);
			setMenuItem(winHandle);
		}  else if (oChild instanceof JRadioButtonMenuItem) {
			// JRadioButtonMenuItem is also considered as a menu item
			iIndex = 0;
			winHandle.setMenuType(1);
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCRadioButtonMenuItem");
			if (((JRadioButtonMenuItem)oChild).isSelected())
				winHandle.setFlags(winHandle.getFlags() | 0x10);
			setMenuItem(winHandle);
		} else if (oChild instanceof JMenuItem) {
			iIndex = 0;		
			winHandle.setMenuType(1);
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCMenuItem");
			setMenuItem(winHandle);
		} else if (oChild instanceof JSeparator) {
			iIndex = 0;		
			winHandle.setMenuType(3);
			winHandle.setText(winHandle.getLabelText(oChild));
			winHandle.setCls("JavaJFCSeparator");
			setMenuItem(winHandle);
		} else if (oChild instanceof JTable) {
			iIndex = 18;
			String sTemp = winHandle.getLabelText(oChild);
			sTemp = resizeLabelName(sTemp);
			// After resizing, text over 3000 characters can only remain if a newline falls past
			// index 3000. Such text and null text both become empty.
			if (sTemp != null && sTemp.length() < 3000){
				winHandle.setText(sTemp);
			}
			else {
				winHandle.setText("");
			}
			winHandle.setCls("JavaJFCTable");
		} else if (oChild instanceof JTextComponent && !(oChild instanceof JEditorPane)) {
			iIndex = 19;
			winHandle.setText("");
			winHandle.setCls("JavaJFCTextField");
		} else if (oChild instanceof JEditorPane) {
			iIndex = 3;
			winHandle.setText("");
			winHandle.setCls("JavaJFCEditorPane");
		} else if (oChild instanceof JInternalFrame) {
			iIndex = 8;
			winHandle.setText(((JInternalFrame)oChild).getTitle());
			// Both internal frames and their iconified desktop icons get window type 3, the same
			// class name and no caching. The icon takes its text from the title of its frame.
			winHandle.setWinType(3);
			winHandle.setCls("JavaJFCChildWin");
			winHandle.setDontCache();
		} else if (oChild instanceof JInternalFrame.JDesktopIcon) {
			iIndex = 8;
			winHandle.setText(((JInternalFrame.JDesktopIcon)oChild).getInternalFrame().getTitle());
			winHandle.setWinType(3);
			winHandle.setCls("JavaJFCChildWin");
			winHandle.setDontCache();
		} 
		
 		return iIndex;
	}

	/**
	* Returns true if passed container is an instance of JViewport else it will return false.
	*/
	public static boolean isJViewport(Container comp) {
		return (comp instanceof JViewport);
	}

	/**
	* Sets the handle's menu item index to the position of its object among the
	* items of its parent menu, menu bar or popup menu.
	*/
	public static void setMenuItem(QapWinHandle winHandle) {
		Component comp = null;
		Container nextCont = null;
		int iCompCount = 0;
		Method mMethod = null;

		// The handle's object must be a Component, since this cast runs before any type test.
		Component component = (Component) winHandle.getObject();
		// Each of these branches takes the parent. The first three types all extend JMenuItem, so
		// any JMenuItem reaches the sibling search.
		if (winHandle.getObject() instanceof JMenu) 
			nextCont = component.getParent();
		else if (winHandle.getObject() instanceof JCheckBoxMenuItem)
			nextCont = component.getParent();
		else if (winHandle.getObject() instanceof JRadioButtonMenuItem)
			nextCont = component.getParent();
		else if (winHandle.getObject() instanceof JMenuItem)
			nextCont = component.getParent();
		else {
			// Separators and non-menu objects always get index 0.
			winHandle.setMenuItem(0);
			return;
		}

		// Index 0 is the result when no parent kind matches, counting fails or no sibling matches,
		// so it can't be told apart from a real first position.
		winHandle.setMenuItem(0);

		/**
		 *	If the parent is JFCPopupMenu, invoker may be a JMenu. Now we can find all
		 *	other sibling items of which the JFCPopupMenu is a part of.
		 */
		if (nextCont instanceof JPopupMenu) {
			Component invoker = ((JPopupMenu)nextCont).getInvoker();
			if(QapOptions.getLogToFile())
				LogMsg.println("GetParent: invoker = " + invoker);
			// Swapping in the invoking JMenu lets its items be counted through
			// getMenuComponentCount and getMenuComponent rather than through the popup's raw
			// children.
			if (invoker instanceof JMenu) {
				nextCont = (Container)invoker;
			}
		}

		Class cls = null;
		try {
			// Each parent kind pairs a count method with an indexed accessor. A menu bar counts
			// with getMenuCount but fetches with getComponent.
			if (nextCont instanceof JMenu) {
				Class args[] = {};    
				Object argsArray[] = {};  

				cls = Class.forName("javax.swing.JMenu");
				mMethod = cls.getMethod("getMenuComponentCount", args);
				iCompCount = ((Integer)mMethod.invoke(nextCont, argsArray)).intValue();
				mMethod = cls.getMethod("getMenuComponent", new Class[] {int.class});	
			}
			else if (nextCont instanceof JMenuBar) {
				Class args[] = {};    
				Object argsArray[] = {};  

				cls = Class.forName("javax.swing.JMenuBar");
				mMethod = cls.getMethod("getMenuCount", args);
				iCompCount = ((Integer)mMethod.invoke(nextCont, argsArray)).intValue();
				mMethod = cls.getMethod("getComponent", new Class[] {int.class});
			}
			else if (nextCont instanceof JPopupMenu) {
				Class args[] = {};    
				Object argsArray[] = {};  

				cls = Class.forName("javax.swing.JPopupMenu");
				mMethod = cls.getMethod("getComponentCount", args);	
				iCompCount = ((Integer)mMethod.invoke(nextCont, argsArray)).intValue();
				mMethod = cls.getMethod("getComponent", new Class[] {int.class});
			} else
				return;
		} catch (Exception e) {
			// After a failure, whatever count and method were set before the exception remain in
			// use for the loop below.
			if(QapOptions.getLogToFile())
				LogMsg.println("Exception in: JFCWinHandle.setMenuItem " + e.getMessage());
			e.printStackTrace(LogMsg.logStream);
		}

		if(QapOptions.getLogToFile())
			LogMsg.println("setMenuItem: iCompCount = " + iCompCount);	

		// Linear scan that compares by identity. The first sibling that is the same object gives
		// the index, so an item at position 3 of a menu gets index 3.
		for(int i = 0; i < iCompCount; i++) {
			try {
				// fetch each sibling through the reflected accessor
				if (mMethod != null) {
					Object arg[] = new Object[] {new Integer(i)};  		
					comp = (Component)mMethod.invoke(nextCont, arg);
				}
			} catch (Exception e) {
				if(QapOptions.getLogToFile())
					LogMsg.println("Exception in: QapWinHandle.setMenuItem (): " + e.getMessage());
				e.printStackTrace(LogMsg.logStream);
				// A failed fetch stops the search and leaves the index set so far.
				return;
			}
			if(QapOptions.getLogToFile())
				LogMsg.println("setMenuItem: Comparing: " + comp.toString() + "--" +  winHandle.getObject().toString());

			// Reference equality is required here, since equal-looking items in different
			// positions must not match.
			if (comp == winHandle.getObject()) {
				winHandle.setMenuItem(i);
				break;
			}
		}
	}	
}
