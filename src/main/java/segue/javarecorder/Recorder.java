/*
 * Records GUI actions by serializing the path from a top-level window down to the acted-on object
 * into the JniWriter buffer and posting it, with the action name, to the native side.
 * startRecAction must run before recAction or stopRecAction: it builds the shared listener once,
 * sets the recording state, starts native recording and a daemon dispatch thread, and installs
 * listeners. For each action, go2TopWriteChildrenDown recurses up to the top handle, writes it
 * with writeRoot, then writes one child list per level on the way back down through writeChildren.
 * recEventQueue is guarded by recEventQueueLock, and flushQueue blocks on recEventQueueEmpty until
 * the queue drains.
 */
package segue.javarecorder;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import segue.io.EkPro;
import segue.io.JniWriter;
import segue.io.LogMsg;
import segue.jfc11.JFCUtil;
import segue.monitor.QapSwingMonitor;
import segue.qaplang.QapCustomizer;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;
import segue.util.Util;

public class Recorder {

	private boolean runningState = false;

	boolean bInKeyStrokeRecording = false;

	static RecEventListener m_rel;

	JniWriter m_Writer;

	RecQueueItem recEventQueue = null;

	private RecEvtDispatchThread m_RecThread = null;

	Object recEventQueueLock;

	Object recEventQueueEmpty;

	TrackedComponentInfo m_TrackCompCache = null;

	protected boolean m_bUseCellEditorCache = false;

	protected static QapCustomizer custom = QapOptions.getCustomizer();

	/**
	 * A failed library load or a nonzero initMgr result is only printed, so the object is still
	 * built; any later native call then throws UnsatisfiedLinkError if the library never loaded.
	 */
	public Recorder() {

		m_Writer = new JniWriter();

		recEventQueueLock = new Object();
		recEventQueueEmpty = new Object();

		try {
			System.loadLibrary("qapjconn");
			int resRec = initMgr();
			if (resRec == 0) {
				System.out
						.println("QapJConn.dll has been loaded. RecordMgr has been initialized");
			} else {
				System.out.println("Failed initilize RecordMgr on C-side");
			}
		} catch (SecurityException e) {
			System.out
					.println("Do not have security permission to load QAPJConn.dll");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("Can not locate QAPJCONN.dll");
		}

	}

	public void startRecAction() throws Exception {
		// m_rel is static, so one listener serves every Recorder until stopThread clears it.
		if (m_rel == null) {
			QapCustomizer custom = QapOptions.getCustomizer();
			if (!custom.createRecListener(this)) {
				throw new Exception("Error creating Record Event listener");
			}
			m_rel = custom.getRecListener();
		}

		if (QapOptions.getLogToFile()) {
			LogMsg.println("REC: On StartRecording");
		}

		setRecState(true);

		int res = startRecording();

		// A nonzero native result returns before the dispatch thread is started and before
		// listeners are installed.
		if (res != 0) {
			if (QapOptions.getLogToFile()) {

				LogMsg.println("REC: can not start recording on C-side");
			}
			return;
		}
		ActionFilter.lastTrackedInvokerArray = null;

		// Only one dispatch thread is created across start/stop cycles; it is daemon so it does
		// not keep the JVM alive.
		if (m_RecThread == null) {
			m_RecThread = new RecEvtDispatchThread(
					"SegRecorder - RecEvtDispathThread", this);
			m_RecThread.setDaemon(true);
			m_RecThread.start();
		}

		m_rel.installListeners();
	}

	public void stopRecAction() {

		// Listeners go first so no new actions arrive; clearing the state then makes any late
		// recAction return at once.
		m_rel.removeListeners();

		setRecState(false);

		m_TrackCompCache = null;

		stopRecording();

		// Dropped under the same lock that guards the queue's other accesses.
		synchronized (recEventQueueLock) {
			recEventQueue = null;
		}
	}

	public void stopThread() {
		if (m_RecThread != null) {
			// The stop flag and the interrupt are set while holding recEventQueueLock, the lock
			// that guards recEventQueue.
			synchronized (recEventQueueLock) {
				m_RecThread.bRun = false;
				m_RecThread.interrupt();
			}
			m_RecThread = null;
		}
		// Clearing the listener makes the next startRecAction build a fresh one through the
		// customizer.
		m_rel = null;
	}

	public void recAction(String _act, Object _pComp) {
		if (getRecState() == false)
			return;

		if (QapOptions.getLogToFile()) {
			LogMsg.println("--REC: new Action >>  " + _act
					+ " on Object >>");
			LogMsg.println(_pComp);
			LogMsg.println("---------------------------------------------------------------------------");
		}

		if (_act == "") {
			if (QapOptions.getLogToFile()) {

				LogMsg.println("REC: Action undefined");
			}
			return;
		}

		// Reset for every action; set below only when the original component is a JTable with a
		// cell-editor entry, and read by writeChildren to add that editor as a child.
		m_bUseCellEditorCache = false;

		try {
			m_Writer.clear();
		} catch (Exception e) {
			if (QapOptions.getLogToFile()) {

				LogMsg.println("REC: Error clearing Writer");
			}
		}

		// A repeat action on the identical component (compared by ==) reposts a copy of the cached
		// bytes without walking the hierarchy again; any action other than TrackComp consumes the
		// cache.
		if ((m_TrackCompCache != null) && (m_TrackCompCache.m_Comp == _pComp)) {
			try {

				if (postAction(_act, getFromTrackingCache()) < 0) {

					if (QapOptions.getLogToFile()) {
						LogMsg.println("REC: Error posting Action from Tracking cache");
					}
				}
			} catch (Exception e) {
				if (QapOptions.getLogToFile()) {

					LogMsg.println("REC: Error of ouput from Tracking cache - "
							+ e.getMessage());
				}
			}

			if (_act != "TrackComp") {
				m_TrackCompCache = null;
			}
			return;
		}

		if (_pComp instanceof Component) {
			Component pComp = (Component) _pComp;

			// get the original component
			Component pSpy = ActionFilter.orphanCache.getComponent(pComp);
			if (pSpy instanceof JTable) {
				if (ActionFilter.cellEditorCache.containsKey(pSpy)) {
					m_bUseCellEditorCache = true;
				}
			}

			// A parentless component that cannot be an orphan is recorded only if orphanCache
			// knows it; if its original is a JTable, the cell-editor cache must also apply.
			if ((pComp.getParent() == null)
					&& (!JFCUtil.canBeOrphan(pComp))) {
				if (ActionFilter.orphanCache.containsKey(pComp) == false) {
					return;
				}
				if (pSpy instanceof JTable) {
					if (m_bUseCellEditorCache == false) {
						return;
					}
				}
			}
		}

		// The key identifies the object in the handle that starts the upward walk.
		int objKey = EkPro.addObjectOnce(_pComp);

		if (QapOptions.getLogToFile()) {
			LogMsg.println("REC: Added src with key: " + objKey);
		}

		int iType = Util.getType(_pComp);

		QapWinHandle pwndSrc = custom.createWinHandle(_pComp, objKey,
					iType, 0, 0, 0, "", null);

		go2TopWriteChildrenDown(pwndSrc);

		try {

			// -1 ends the message after the root block and every child block, each of which ends
			// with -16.
			m_Writer.writeInteger(-1);

		} catch (Exception e) {
			if (QapOptions.getLogToFile()) {

				LogMsg.println("REC: Error writing endOfmsg");
			}
		}

		try {

			byte[] pBuff = m_Writer.getByteArray();

			// The bytes are cached before posting, so the next action on the same component can
			// reuse them.
			if (_act == "TrackComp") {
				if (!setTrackingCache(_pComp, pBuff)) {
					if (QapOptions.getLogToFile()) {
						LogMsg.println("REC: Error setting tracking cache");
					}
				}
			}

			if (postAction(_act, pBuff) < 0) {
				if (QapOptions.getLogToFile()) {
					LogMsg.println("REC: Error posting Action");
				}
			}

		} catch (Exception e) {
			if (QapOptions.getLogToFile()) {

				LogMsg.println("REC: Error of ouput");
			}
		}
	}

	/**
	 * A null queue counts as empty and skips the wait. The queue is looked at again under
	 * recEventQueueEmpty, so a drain between the two looks still ends the wait. The waits have no
	 * timeout and end on a notify of recEventQueueEmpty or, silently, on an interrupt.
	 */
	public void flushQueue() {
		if (getRecState() == false)
			return;

		// To flush the queue, wait until the queue is emptied, flush the
		// listener's pending events, then wait for the queue once more

		boolean bWaitNow = true;

		synchronized (recEventQueueLock) {
			if (recEventQueue == null) {
				bWaitNow = false;
			}
		}

		if (bWaitNow) {
			synchronized (recEventQueueEmpty) {
				try {
					if (recEventQueue != null)
						recEventQueueEmpty.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		// The listener's pending events are flushed after the first drain, and the queue is waited
		// on a second time after that.
		m_rel.pendingEvents.flush();

		bWaitNow = true;
		synchronized (recEventQueueLock) {
			if (recEventQueue == null) {
				bWaitNow = false;
			}
		}

		if (bWaitNow) {
			synchronized (recEventQueueEmpty) {
				try {
					if (recEventQueue != null)
						recEventQueueEmpty.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		// A click that ActionFilter held back is recorded last and then cleared, so a flush leaves
		// none pending.
		if (ActionFilter.pendingClick != null) {
			recAction(ActionFilter.pendingClick.sAction,
					ActionFilter.pendingClick.clEv.getSource());
			ActionFilter.pendingClick = null;
		}
	}

	/**
	 * bIsTop is a one-element array that receives the top flag from getParIsTopSync. Recursion
	 * stops at the top handle, so the root is written first and child lists follow from the top
	 * down, each marking the child on the path as selected.
	 */
	void go2TopWriteChildrenDown(QapWinHandle _pWndChild) {
		boolean[] bIsTop = { false };

		QapWinHandle pWndPar = EkPro.getSvcUWIN(_pWndChild.getGuiType())
				.getParIsTopSync(_pWndChild, bIsTop);

		if (!bIsTop[0]) {
			go2TopWriteChildrenDown(pWndPar);
			writeChildren(pWndPar, _pWndChild);
		} else {
			writeRoot(pWndPar);
		}

	}

	/**
	 * Writes the handle followed by the -16 block end.
	 */
	void writeRoot(QapWinHandle _pWndChild) {
		try {

			if (QapOptions.getLogToFile()) {
				LogMsg.println("Writting root: " + _pWndChild.toString());
			}
			m_Writer.writeQapWinHandle(_pWndChild);

			m_Writer.writeInteger(-16);

		} catch (Exception e) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("REC: Error writting root");
			}
		}
	}

	/**
	 * Writes the parent's user1 value, the child count, each child handle, the selected index
	 * (-256 if no child equals _pWndSel) and -16. Example: three children with the second selected
	 * gives user1, 3, h0, h1, h2, 1, -16. An empty list writes nothing for this level, and an
	 * exception leaves whatever was already written in m_Writer.
	 */
	void writeChildren(QapWinHandle _pWndPar, QapWinHandle _pWndSel) {

		if (QapOptions.fLogToFile)
			LogMsg.println("writting children of: " + _pWndPar.toString());

		int iSelected = -256;
		QapVector pChildren = null;

		Component pSpy = null;
		JPopupMenu pSpyMenu = null;

		if (m_bUseCellEditorCache) {
			Object pComp = _pWndPar.getObject(); // get the component
			pSpy = (Component) ActionFilter.cellEditorCache.get(pComp);
		}

		// The parent's popup menu is looked up only when the selected child is a JPopupMenu and
		// popups are not parented to their invoker.
		if (QapOptions.fParentPopup2Invoker == false) {
			if (_pWndSel != null)
				if (_pWndSel.getObject() instanceof JPopupMenu) {
					pSpyMenu = QapSwingMonitor
							.findPopupMenu((Component) _pWndPar.getObject());
				}
		}

		try {
			pChildren = EkPro.getSvcUWIN(_pWndPar.getGuiType())
					.enumerateSync(_pWndPar);

			// The enumerated children are scanned for the cell editor and the popup; whichever is
			// absent is appended, and the popup only if it is showing.
			if ((pSpy != null) || (pSpyMenu != null)) {
				QapVectorEnumerator en = new QapVectorEnumerator(pChildren);

				boolean cellEditorFound = false;
				boolean parentPopupFound = false;

				int ix = 0;

				while (en.hasMoreElements()) {
					QapWinHandle handle = (QapWinHandle) en.nextElement();
					if (cellEditorFound == false) {
						if ((pSpy != null) && (pSpy == handle.getObject()))
							cellEditorFound = true;
					}
					if (parentPopupFound == false) {
						if ((pSpyMenu != null) && (pSpyMenu == handle.getObject()))
							parentPopupFound = true;
					}
					ix++;
				}

				if (cellEditorFound == false) {
					if (pSpy != null) {
						int pComponentKey = EkPro.addObjectOnce(pSpy);
						int iTypeCompoment = Util.getType(pSpy);
						QapWinHandle child = custom.createWinHandle(pSpy,
								pComponentKey, iTypeCompoment, 0, 0, 0, "",
								null);

						pChildren.addElementOnce(child);

					}
				}

				if (parentPopupFound == false) {
					if ((pSpyMenu != null) && (pSpyMenu.isShowing())) {
						int pMenuKey = EkPro.addObjectOnce(pSpyMenu);
						int iTypeMenu = Util.getType(pSpyMenu);
						QapWinHandle popehandle = custom.createWinHandle(
								pSpyMenu, pMenuKey, iTypeMenu, 0, 0, 0, "",
								null);

						pChildren.addElementOnce(popehandle);

					}
				}

			}

			int iChild = pChildren.size();

			if (iChild > 0) {

				if (QapOptions.fLogToFile) {

					LogMsg.println("Sending parent lUser1="
							+ _pWndPar.getUser1());
					LogMsg.println("Sending children count=" + iChild);
				}

				m_Writer.writeInteger(_pWndPar.getUser1());

				m_Writer.writeInteger(iChild);

			} else {
				return;
			}

			QapVectorEnumerator en = new QapVectorEnumerator(pChildren);

			int ix = 0;

			if (QapOptions.fLogToFile)
				LogMsg.println("Children: ---------------------------");

			while (en.hasMoreElements()) {
				QapWinHandle ehandle = (QapWinHandle) en.nextElement();
				QapWinHandle handle = ehandle;

				Object ent = handle.getObject();
				// If the child maps to a different component, a new handle for that component is
				// written in its place, and that handle's object is what is compared with the
				// selection.
				Component e = ActionFilter.fixInternalFrameComponent(ent);

				if ((e != null) && (e != ent)) {
					int tempKey = EkPro.addObjectOnce(e);

					int tempType = Util.getType(e);

					handle = custom.createWinHandle(e, tempKey, tempType,
							0, 0, 0, "", null);

				}

				if (QapOptions.getLogToFile()) {
					LogMsg.println(handle.toString());
				}

				m_Writer.writeQapWinHandle(handle);

				if ((_pWndSel != null)) {

					Object pThisChild = handle.getObject();
					Object pSelectedChild = _pWndSel.getObject();
					if (pThisChild.equals(pSelectedChild)) {
						iSelected = ix;
					}
				}

				ix++;
			}

			if (QapOptions.getLogToFile()) {
				LogMsg.println("End sending children_______________");
				LogMsg.println("writing selected child index=" + iSelected);
			}

			m_Writer.writeInteger(iSelected);

			m_Writer.writeInteger(-16);

		} catch (Exception e) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("Rec: Exception in writting children");
			}
		}

	}

	/**
	 * Synchronized on this Recorder so that calls from other threads see the current state.
	 */
	public synchronized boolean getRecState() {
		return runningState;
	}

	public synchronized void setRecState(boolean newState) {
		runningState = newState;
	}

	// --------------------------------------------------------------

	class TrackedComponentInfo {
		/**
		 * m_Comp is matched by identity in recAction; m_compInfo holds this cache's own copy of
		 * the serialized message.
		 */
		Object m_Comp = null;

		byte[] m_compInfo = null;

		public TrackedComponentInfo() {

		}

		public boolean set(byte[] _arg) {

			return true;
		}

		public byte[] get() {

			return null;
		}
	}

	/**
	 * Returns false on a null buffer or a failed copy; on success it replaces any earlier cache
	 * with the component and a fresh copy of pBuff.
	 */
	boolean setTrackingCache(Object _pComp, byte[] pBuff) {

		if (pBuff == null) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("REC: Error setting tracking cache with argument null");
			}

			return false;
		}

		m_TrackCompCache = null;
		m_TrackCompCache = new TrackedComponentInfo();

		m_TrackCompCache.m_Comp = _pComp;
		try {

			m_TrackCompCache.m_compInfo = new byte[pBuff.length];

			System.arraycopy(/* src */pBuff, 0, /* dest */
					m_TrackCompCache.m_compInfo, 0, pBuff.length);
		} catch (NullPointerException e) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("REC: Error setting tracking cache null src or dest");
			}

			return false;
		} catch (IndexOutOfBoundsException e) {
			if (QapOptions.getLogToFile()) {

				LogMsg.println("REC: Error setting tracking cache  - outof bounds");
			}

			return false;
		} catch (ArrayStoreException e) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("REC: Error setting tracking cache  - array store type");
			}

			return false;
		}

		return true;
	}

	/**
	 * The caller must first check that m_TrackCompCache is non-null; a new copy is returned each
	 * time, so the cached bytes are never handed out.
	 */
	byte[] getFromTrackingCache() {

		byte[] pres = new byte[m_TrackCompCache.m_compInfo.length];

		System.arraycopy(m_TrackCompCache.m_compInfo, 0, /* dest */
						pres, 0, m_TrackCompCache.m_compInfo.length);

		return pres;
	}

	/**
	 * Callers treat a negative postAction result, and a nonzero result from startRecording or
	 * initMgr, as failure.
	 */
	private static native int postAction(String sAction, byte[] pBuff);

	private static native int startRecording();

	private static native int stopRecording();

	private static native int iAmJavaRecorder();

	private static native int initMgr();

}
