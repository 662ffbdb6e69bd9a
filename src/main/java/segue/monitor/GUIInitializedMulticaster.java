/*
 * Chains GUIInitializedListener instances into a binary tree of multicaster nodes, reusing
 * AWTEventMulticaster's a and b fields. One reference can therefore hold any number of listeners,
 * and one guiInitialized call reaches them all, a before b.
 */
package segue.monitor;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

public class GUIInitializedMulticaster extends AWTEventMulticaster implements GUIInitializedListener {
  protected GUIInitializedMulticaster(EventListener a, EventListener b) {
		super(a,b);
	}

	public void guiInitialized() {
		((GUIInitializedListener)a).guiInitialized();
		((GUIInitializedListener)b).guiInitialized();
	}
  
 	public static GUIInitializedListener add(GUIInitializedListener a, GUIInitializedListener b) {
  	 return (GUIInitializedListener)addInternal(a,b);
  }	

  public static GUIInitializedListener remove(GUIInitializedListener l,
                                               GUIInitializedListener oldl) {
    return (GUIInitializedListener)removeInternal(l, oldl);
  } 

	protected static EventListener addInternal(EventListener a, EventListener b) {
		    // Adding to null returns the other listener unchanged, so a single listener needs no
		    // wrapper node.
		    if (a == null) return b;
				if (b == null) return a;
  			return new GUIInitializedMulticaster(a, b);
	}

protected static EventListener removeInternal(EventListener l, EventListener oldl) {
	   // Removal rebuilds only the affected path. For example, removing y from node(node(x,y),z)
	   // returns node(x,z), and a listener that is not present leaves the same tree.
	   if (l == oldl || l == null) { 
    	return null;
    } else if (l instanceof GUIInitializedMulticaster) {
    	GUIInitializedMulticaster m = (GUIInitializedMulticaster)l;
    	if (oldl == m.a) return m.b;
    	if (oldl == m.b) return m.a;
    	EventListener a2 = removeInternal(m.a, oldl);
    	EventListener b2 = removeInternal(m.b, oldl);
    	if (a2 == m.a && b2 == m.b) return m;
    	return addInternal(a2, b2);
    } else {
      return l;        // it's not here
    }
  }     
   
}
