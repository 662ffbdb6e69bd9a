/*
 * Starts its own example application session and finds the Example Widgets window among handle 0's
 * children, the top windows. It then checks that every expected control appears among that
 * window's children with the given class and family.
 */
package segue.itools;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * The example application with the extension in a second JVM; the agent stand-in lists the
 * children of its widget window.
 */
public class ItoolsWinHandleTest {

	@Test
	public void enumeratesTheWidgetWindowsControls() throws Exception {
		ExampleAppSession s = ExampleAppSession.start(new String[0]);
		try {
			Vector frames = s.children(0);
			// Stays 0 if no window has that title.
			int key = 0;
			for (int i = 0; i < frames.size(); i++) {
				AgentHandle h = (AgentHandle) frames.elementAt(i);
				if (h.text.equals("Example Widgets"))
					key = h.key;
			}
			StringBuffer sb = new StringBuffer();
			Vector children = s.children(key);
			for (int i = 0; i < children.size(); i++) {
				AgentHandle h = (AgentHandle) children.elementAt(i);
				// Each child becomes "id=class/family " with a trailing space, so each match below
				// covers a whole entry.
				sb.append(h.id + "=" + h.cls + "/" + h.family + " ");
			}
			String[] expected = {"widgetComboBox=JavaItoolsComboBox/3", "widgetSpinner=JavaItoolsUpDown/3",
				"widgetListSpinner=JavaItoolsUpDown/3", "widgetLabelButton=JavaItoolsPushButton/3",
				"widgetWrappingLabel=JavaItoolsStaticText/3", "widgetImageListBox=JavaItoolsListBox/3",
				"widgetTreeView=JavaItoolsTreeView/3", "widgetSlider=JavaItoolsScale/3",
				"widgetMultiList=JavaItoolsTable/3", "widgetTabPanel=JavaItoolsPageList/3"};
			for (int i = 0; i < expected.length; i++)
				assertTrue(sb.toString(), sb.indexOf(expected[i] + " ") >= 0);
		} finally {
			// Closed in finally, so the process ends even when an assertion fails.
			s.close();
		}
	}
}
