/*
 * Connects a TabPanel behind a QapWinHandle to the SvcGroupPGL tab-page service calls. Methods
 * read the current panel index, tab count and tab labels from the panel on each call and keep no
 * state of their own. enumItems returns alternating Integer index and label pairs. getLayout packs
 * the current index and page count into a QapPGLLayout, and selectItem switches the shown tab.
 */
package segue.itools;

import segue.io.LogMsg;
import segue.qaplang.QapPGLLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPGL;
import segue.util.QapVector;

import symantec.itools.awt.TabPanel;

/************************************************************
* Services Support - PGL (tab pages) Service w/o help manual
*************************************************************/
public class ItoolsSvcGroupPGL implements SvcGroupPGL {

	public ItoolsSvcGroupPGL() {
		super();
	}
//*************************************************************
public QapVector enumItems(QapWinHandle hwndTab, int enumType)
			throws QapServiceException{
			
	LogMsg.writeln("Itools PGL ENUMITEMS", true); 

	TabPanel tabPanel  = (TabPanel)hwndTab.getObject();
	QapVector tabItems = new QapVector();
	switch (enumType)
	{
	// Types 1 and 2 give only the current tab, for example [1, "Options"]; an index of -1 adds
	// nothing.
	case 1:
	case 2:
		int selectedIndex = tabPanel.getCurrentPanelNdx();
		if(selectedIndex != -1){
			tabItems.addElement(new Integer(selectedIndex));
			tabItems.addElement(tabPanel.getLabel(selectedIndex));
		}
		break;

	default:
		// countTabs is called again on each pass, and labels are fetched one at a time by index.
		for (int i = 0; i < tabPanel.countTabs(); i++)
		{
			tabItems.addElement(new Integer(i));
			tabItems.addElement(tabPanel.getLabel(i));
		}
		break;
	}
		
	return(tabItems);
}


//*************************************************************
public int getSelIndex(QapWinHandle hwndTab)throws QapServiceException{
	TabPanel tabPanel = (TabPanel)hwndTab.getObject();
		
	return(tabPanel.getCurrentPanelNdx());
}

//*************************************************************
public int getPageCount(QapWinHandle hwndTab)throws QapServiceException{
	TabPanel tabPanel  = (TabPanel)hwndTab.getObject();
	return(tabPanel.countTabs());
	
}
//*************************************************************
public int getAttr(QapWinHandle hwndTab)throws QapServiceException{

	TabPanel tabPanel = (TabPanel)hwndTab.getObject();
	int iAttr = 0;
	// The attribute word is 0 whatever the panel's state.
	return(iAttr);
}

//*************************************************************
public String getItemText(QapWinHandle hwndTab,
						int iIndex,
						int iMaxChars)throws QapServiceException{
					
	String strText;

	TabPanel tabPanel = (TabPanel)hwndTab.getObject();
	strText = tabPanel.getLabel(iIndex);
	// The label is cut to iMaxChars, so "Settings" with 4 gives "Sett" and a shorter label comes
	// back whole. A negative iMaxChars makes substring throw StringIndexOutOfBoundsException.
	strText = strText.substring(0, Math.min(strText.length(), iMaxChars));
	return strText;
}

public String getStatusText(QapWinHandle hwndTab,
							   int iIndex,
							   int iMaxChars)throws QapServiceException{
	// The status text is always an empty string.
	return(new String());
}

//*************************************************************
public QapRect getItemRect(QapWinHandle hwndTab, int iIndex)throws QapServiceException{

	QapRect TabRect = new QapRect();		
	return(TabRect);
}

//*************************************************************
public void selectItem(QapWinHandle hwndTab, int iIndex)throws QapServiceException{

	TabPanel tabPanel = (TabPanel)hwndTab.getObject();
	// Any exception from showTab is passed on to the caller as a QapServiceException.
	try {
		tabPanel.showTab(iIndex);
	} catch (Exception e) {
		// Only e.toString() is carried into the QapServiceException.
		throw new QapServiceException(e.toString());
	}
}

//*************************************************************
public QapPGLLayout getLayout(QapWinHandle hwndTab)throws QapServiceException{
		TabPanel tabPanel  = (TabPanel)hwndTab.getObject();
		int iCurSel, iPageCount;
		boolean vert, secondLine;
		QapRect rect = null;
		
		iCurSel = tabPanel.getCurrentPanelNdx();
		iPageCount = tabPanel.countTabs();
		// vert and secondLine are fixed at false rather than read from the panel.
		vert = false;
		secondLine = false;
					 		
	QapPGLLayout PGLLayout = new QapPGLLayout(iCurSel,
									  iPageCount,
									  vert,
									  secondLine,
									  hwndTab);
	return(PGLLayout);
}
}
