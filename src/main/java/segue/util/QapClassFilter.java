/*
 * Stores show states per class name in one static Properties map, so every caller shares the same
 * state. Lookups by object use the runtime class's full name.
 */
package segue.util;

import java.util.Properties;

/**
 * Keeps a show state for each class name.
 */
public class QapClassFilter
{
	public final static int QAP_CLASS_SHOW = 1;
	public final static int QAP_CLASS_IGNORE = 2;
	public final static int QAP_CLASS_NULL = 3;     // Default state.
		
	public static boolean fShowAllClasses = false;
	public static boolean fShowAllMethods = false;
	public static Properties props = new Properties();
	
	public QapClassFilter()
	{
	}
		
	public static void reset()
	{
		// Replaces the map rather than clearing it; the show-all flags are left as they are.
		QapClassFilter.props = new Properties();
	}


	
	public static void setShowAllClasses(boolean flag){
		fShowAllClasses = flag;
	}
	
	public static boolean getShowAllClasses(){
		return fShowAllClasses;
	}
	
	public static void setShowAllMethods(boolean flag) {
		fShowAllMethods = flag;

	}
	
	public static boolean getShowAllMethods(){
		return fShowAllMethods;
	}
	
	public static void setClassShowState( String className, int state)
	{
		props.put(className, new Integer(state));
	}
	
	
	public static void setClassShowState( Object o, int state)
	{
		setClassShowState(o.getClass().getName(),state);
	}
	
		
	/**
	 * Show-all overrides every stored state and gives QAP_CLASS_SHOW; otherwise an unknown name
	 * gives QAP_CLASS_NULL. For example, after setClassShowState("a.B", 2), a.B gives 2 until
	 * reset.
	 */
	public static int getClassShowState(String name)
	{
		int iState = QAP_CLASS_NULL;
		if(fShowAllClasses) {
			iState = QAP_CLASS_SHOW;
		} else { 
			if (props.containsKey(name)) {
				iState = ((Integer)props.get(name)).intValue();
			}	
		}	
		return iState;
	}
	
	public static int getClassShowState(Object o) {
		return getClassShowState(o.getClass().getName());
	}

}
