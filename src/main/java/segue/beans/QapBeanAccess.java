/*
 * Reports JavaBeans introspection data on the object QapJava currently holds, and the constructor
 * does all of the work. It introspects the object's class once into beanInfo and picks a request
 * from the first in-argument. It pushes each result through QapJava.addReturnValue, then ends with
 * QapJava.success or, on any error path, with QapJava.failure and an early return. The icon
 * requests share iIconSize: getIcon sets it while choosing an icon, and the pixel grab and the
 * JPEG save read it afterwards, so getIcon must run first.
 */
package segue.beans;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;

import segue.qapjava.QapJava;
import segue.util.JPEG;

/**
 * Returns bean information (name, methods, properties, events, icon) about
 * the current QapJava object.
 */
public class QapBeanAccess {

	/**
	 * Stays null when the object is missing or introspection fails; every process method
	 * dereferences it.
	 */
	protected BeanInfo beanInfo;
	protected int iIconSize = -1;	// 16x16, 32x32, etc, or -1 if no icon in Bean
	
	/**
	 * Answers the request selected by the first in-argument (default "BeanName").
	 */
	public QapBeanAccess() {
		Object objRef = QapJava.getObject();
		String sMeth = "BeanName";			// default service
		int iParms;
		
		if (objRef == null) {
			QapJava.failure ("Failed to get object reference");
			return;
		}
		try {
			beanInfo = Introspector.getBeanInfo(objRef.getClass());
		} catch (Exception e) {
			e.printStackTrace();
			QapJava.failure ("Failed to getBeanInfo on " + objRef.getClass().getName());
			return;
		}
		
		// With no arguments the request stays BeanName; otherwise argument 0 is cast to String,
		// and a non-String value throws ClassCastException.
		iParms = QapJava.getInArgCount();
		if (iParms == 0) {				// no args - use default (BeanName)
			sMeth = "BeanName";
		} else
			sMeth = (String) QapJava.getInArg(0);
		// Request names match case-insensitively.
		if (sMeth.equalsIgnoreCase("BeanName")) {
			QapJava.addReturnValue(beanInfo.getBeanDescriptor().getName());
		} else if (sMeth.equalsIgnoreCase("MethodNames")) {
			processMethodDescriptors();
		} else if (sMeth.equalsIgnoreCase("PropertyNames")) {
			processPropertyDescriptors();
		} else if (sMeth.equalsIgnoreCase("EventListeners")) {
			processEventSetDescriptors();
		} else if (sMeth.equalsIgnoreCase("EventSetAttributes")) {
			// Exactly two arguments are needed. A count of zero cannot reach here because it
			// selects BeanName, so the last branch covers three or more.
			if (iParms == 2) {
				String sEventName = (String) QapJava.getInArg(1);
				processEventSetAttributes(sEventName);
			} else if (iParms == 1 ) {
				QapJava.failure("Missing Event");
				return;
			} else {
				QapJava.failure("Can get only one Event at a time");
				return;
			}
		} else if (sMeth.equalsIgnoreCase("EventListenerMethods")) {
			if (iParms == 2) {
				String sEventName = (String) QapJava.getInArg(1);
				// The call returns false when no event set has exactly that name.
				if (!processEventSetListeners(sEventName)) {
					QapJava.failure("Invalid listener: "+sEventName);
					return;
				}
			} else if (iParms == 1) {
				QapJava.failure("Missing Event");
				return;
			} else {
				QapJava.failure("Can get only one Event at a time");
				return;
			}
		} else if (sMeth.equalsIgnoreCase("IconSize")) {
			// This call refreshes iIconSize before the test.
			getIcon();
			if (iIconSize == -1) {
				QapJava.failure("Could not get IconSize - Bean has no icon");
				return;
			} else
				QapJava.addReturnValue(Integer.toString(iIconSize));
		} else if (sMeth.equalsIgnoreCase("IconData")) {
			Image icon = getIcon();
			if (icon == null) {
				QapJava.failure("Bean has no icon");
				return;
			} 
			// The array is sized from the iIconSize that getIcon just set: 32 gives 1024 ints.
			int pix[] = new int [iIconSize*iIconSize];
			// With scansize iIconSize, the square is grabbed row by row into packed ARGB ints from
			// the default RGB color model.
			PixelGrabber pg = new PixelGrabber(icon, 0, 0, iIconSize, iIconSize, pix, 0, iIconSize);
			try {
				pg.grabPixels();
			} catch (Exception e) {
				QapJava.failure ("Could not get pixels from icon.");
				return;
			}
			if (pix == null) {
				QapJava.failure("No pixels gotten");
				return;
			}
			int iPix = pix.length;
			// Each pixel becomes four Integers in the order alpha, red, green, blue: 0xFF102030
			// yields 255, 16, 32, 48, and a 32x32 icon yields 4096 values.
			for (int i=0; i<pix.length; i++) {
				int a = (pix[i]>>24) & 0xFF;
				int r = (pix[i]>>16) & 0xFF;
				int g = (pix[i]>>8) & 0xFF;
				int b = pix[i] & 0xFF;
				QapJava.addReturnValue(new Integer(a));
				QapJava.addReturnValue(new Integer(r));
				QapJava.addReturnValue(new Integer(g));
				QapJava.addReturnValue(new Integer(b));
			}
		} else if (sMeth.equalsIgnoreCase("SaveIcon")) {
			if (iParms == 2) {
				String sFileName = (String) QapJava.getInArg(1);
				Image icon = getIcon();
				if (icon == null) {
					QapJava.failure("Bean has no icon");
					return;
				}
				// The suffix test is case-sensitive, so a name ending in .JPG is rejected.
				if (sFileName.endsWith(".jpg")) {
					JPEG jpg = new JPEG();
					// The size passed here is the one getIcon chose for this icon.
					jpg.compress(icon, iIconSize, sFileName);
				} else {
					QapJava.failure("'SaveIcon' requires a .jpg file name");
					return;
				}
			} else {
				QapJava.failure("'SaveIcon' requires a file name");
				return;
			}
		} else {
			QapJava.failure("Unrecognized option to GetBeanInfo: "+sMeth);
			return;
		}
		// This is reached only when no branch returned early.
		QapJava.success();
	}
	
	public void processEventSetDescriptors() {
		EventSetDescriptor listeners[] = beanInfo.getEventSetDescriptors();
		for (int i=0; i<listeners.length; i++) {
			QapJava.addReturnValue(listeners[i].getName());
		}
	}
	
	/**
	 * Adds the listener method names of the first event set whose name matches case-sensitively,
	 * then returns true.
	 */
	public boolean processEventSetListeners(String sEventName) {
		EventSetDescriptor listeners[] = beanInfo.getEventSetDescriptors();
		for (int i=0; i<listeners.length; i++) {
			if (listeners[i].getName().equals(sEventName)) {
				MethodDescriptor lMeths[] = listeners[i].getListenerMethodDescriptors();
				for (int j=0; j<lMeths.length; j++) {
					QapJava.addReturnValue(lMeths[j].getName());
				}
				return true;
			}
		}
		return false;
	}
	
	public void processEventSetAttributes(String sEventName) {
		EventSetDescriptor listeners[] = beanInfo.getEventSetDescriptors();
		int iAttrCount = 0;
		// A fresh enumeration is taken to emit the names. An unknown event name adds nothing and
		// raises no failure.
		for (int i=0; i<listeners.length; i++) {
			if (listeners[i].getName().equals(sEventName)) {
				Enumeration attributes = listeners[i].attributeNames();
				while (attributes.hasMoreElements()) {
					iAttrCount++;
					attributes.nextElement();
				}
				attributes = listeners[i].attributeNames();
				while (attributes.hasMoreElements()) {
					String sAttrname = (String) attributes.nextElement();
					QapJava.addReturnValue(sAttrname);
				}
				// done after the first event with this name
				return;
			}
		}
	}

	public void processPropertyDescriptors() {
		PropertyDescriptor properties[] = beanInfo.getPropertyDescriptors();
		for (int i=0; i<properties.length; i++) {
			QapJava.addReturnValue(properties[i].getName());
		}
	}
	
	public void processMethodDescriptors() {
		MethodDescriptor methods[] = beanInfo.getMethodDescriptors();
		for (int i=0; i<methods.length; i++) {
			QapJava.addReturnValue(methods[i].getName());
		}
	}

	/**
	 * Sets iIconSize from the requested type. For a non-null icon of a type outside the four
	 * constants, iIconSize keeps its previous value.
	 */
	public Image getIcon (int iType) {
		Image icon = beanInfo.getIcon(iType);
		if (icon == null) {
			iIconSize = -1;
		} else {
			if (iType == BeanInfo.ICON_COLOR_32x32 || iType == BeanInfo.ICON_MONO_32x32)
				iIconSize = 32;
			else if (iType == BeanInfo.ICON_COLOR_16x16 || iType == BeanInfo.ICON_MONO_16x16)
				iIconSize = 16;
		}
		return icon;
	}
	
	/** Return icon size, or -1 if no icon (loads icon from bean as side-effect). */
	public int getIconSize () {
		// When the bean has no icon, getIcon resets the size to -1, so every call queries the bean
		// again.
		if (iIconSize == -1)
			getIcon();
		return iIconSize;
	}
	
	/** Get icon - color before mono, 32x32 before 16x16 */
	public Image getIcon () {
		// The search tries each type in turn and stops at the first non-null icon, recording 32 or
		// 16 to match.
		Image icon = null;
		
		icon = beanInfo.getIcon(BeanInfo.ICON_COLOR_32x32);
		if (icon != null) {
			iIconSize = 32;
			return icon;
		}
		icon = beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16);
		if (icon != null) {
			iIconSize = 16;
			return icon;
		}
		icon = beanInfo.getIcon(BeanInfo.ICON_MONO_32x32);
		if (icon != null) {
			iIconSize = 32;
			return icon;
		}
		icon = beanInfo.getIcon(BeanInfo.ICON_MONO_16x16);
		if (icon != null) {
			iIconSize = 16;
			return icon;
		}
		// With none of the four types available, -1 makes IconSize report failure.
		iIconSize = -1;
		return null;
	}	
	
}
