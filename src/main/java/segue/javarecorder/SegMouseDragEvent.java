package segue.javarecorder;

import java.awt.Point;

 /**
  * endPoint stays null until it is set, and SegMouseEndDragEvent.create rejects such a drag.
  */
 public class SegMouseDragEvent extends SegMouseEvent {
	/*
	 *  end of dragging Point (in source component)
	 */
	Point endPoint = null;

	SegMouseDragEvent(SegMouseEvent _em) {
		super(_em);
	}

}
