/*
 * Gives each Component its left x coordinate as its sort key.
 */
package segue.util;

import java.awt.Component;

public class CompLeftToRightSorter implements QapVectorSorter {
	public int sortFcn(Object o) {
		return  ((Component)o).getBounds().x;
	}
}
