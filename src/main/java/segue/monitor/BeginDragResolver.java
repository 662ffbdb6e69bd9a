package segue.monitor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

/* Uses successive mouse events to determine whether the mouse has moved
 * more than a few pixels on the same component since it was pressed,
 * i.e. whether a drag operation has begun.
*/
       
class BeginDragResolver {
	Component comp;
	Point p;
	boolean bDragMode = false;
	
	BeginDragResolver(MouseEvent e) {
		comp = (Component)e.getSource();
		p = e.getPoint();
	}
	
	boolean maybeBeginDrag(MouseEvent e) {
		// Once a drag has begun, every later call returns false, so only the first qualifying
		// event reports true.
		if (bDragMode) {
			return false;
		}
		
		Component c = (Component)e.getSource();
		Point pNew = e.getPoint();
		
		if(comp != c) {
			comp = c;
			p = pNew;
			bDragMode = false;
			return false;
		}
		// Moving more than 3 pixels on either axis starts the drag. Pressed at (10,10), (14,10)
		// starts it and (13,13) does not.
		if (pNew.x > p.x+3 || pNew.x < p.x - 3) {
			bDragMode = true;
		}

		if (pNew.y > p.y+3 || pNew.y < p.y - 3) {
			bDragMode = true;
		}
		return bDragMode;
	}
}
