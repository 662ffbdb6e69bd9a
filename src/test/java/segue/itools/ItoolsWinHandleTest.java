package segue.itools;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import agent.AgentHandle;
import agent.AgentSession;
import segue.ExampleAppProcess;

/**
 * The example application with the extension in a second JVM; the agent stand-in lists the
 * children of its widget window.
 */
public class ItoolsWinHandleTest {

	private Process app;
	private AgentSession agent;

	@After
	public void stop() throws Exception {
		if (app != null)
			app.destroy();
		if (agent != null)
			agent.close();
	}

	@Test
	public void enumeratesTheWidgetWindowsControls() throws Exception {
		int port = ExampleAppProcess.freePort();
		agent = AgentSession.listen(port);
		app = ExampleAppProcess.start(port, new String[0]);
		Vector frames = agent.accept();
		agent.request("20900 b:1");
		int key = 0;
		for (int i = 0; i < frames.size(); i++) {
			AgentHandle h = (AgentHandle) frames.elementAt(i);
			if (h.text.equals("Example Widgets"))
				key = h.key;
		}
		agent.request("14001 h:" + key + " => n*(H)");
		StringBuffer sb = new StringBuffer();
		Vector children = agent.getLastHandles();
		for (int i = 0; i < children.size(); i++) {
			AgentHandle h = (AgentHandle) children.elementAt(i);
			sb.append(h.id + "=" + h.cls + "/" + h.family + " ");
		}
		// the Label3D is not listed: the window services ignore it (AWTSvcGroupUWIN.isIgnored)
		assertEquals("widgetComboBox=JavaItoolsComboBox/3 widgetSpinner=JavaItoolsUpDown/3"
				+ " widgetListSpinner=JavaItoolsUpDown/3 widgetLabelButton=JavaItoolsPushButton/3"
				+ " widgetWrappingLabel=JavaItoolsStaticText/3 widgetImageListBox=JavaItoolsListBox/3"
				+ " widgetTreeView=JavaItoolsTreeView/3 widgetSlider=JavaItoolsScale/3"
				+ " widgetMultiList=JavaItoolsTable/3 widgetTabPanel=JavaItoolsPageList/3 ",
				sb.toString());
	}
}
