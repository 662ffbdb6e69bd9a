package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *  Stand-in for the widget library's TreeView (symantec.itools.awt). Shown
 *  rows are 16 px high from the top; a node of depth d is indented (d+1)*16
 *  px, has its expand box (8x8) 4 px in from there and its text 25 px in.
 *  The vertical bar counts rows, the horizontal bar pixels; each is shown
 *  only when needed and is 0 while hidden.
 */
public class TreeView extends Panel {

	static final int ROW = 16;
	static final int SB = 16;

	Scrollbar verticalScrollBar = new Scrollbar(Scrollbar.VERTICAL);
	Scrollbar horizontalScrollBar = new Scrollbar(Scrollbar.HORIZONTAL);
	int sbHLineIncrement = 1;

	TreeNode root;
	TreeNode selected;
	int top;
	int hOffset;

	public TreeView() {
		setLayout(null);
		AdjustmentListener l = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				handleAdjustmentEvent(e);
			}
		};
		verticalScrollBar.addAdjustmentListener(l);
		horizontalScrollBar.addAdjustmentListener(l);
		verticalScrollBar.setVisible(false);
		horizontalScrollBar.setVisible(false);
		add(verticalScrollBar);
		add(horizontalScrollBar);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	// appends child under parent, or at the top level when parent is null
	public void addNode(TreeNode parent, TreeNode child) {
		child.parent = parent;
		TreeNode first = (parent == null) ? root : parent.child;
		if (first == null) {
			if (parent == null) root = child; else parent.child = child;
		} else {
			while (first.sibling != null) first = first.sibling;
			first.sibling = child;
		}
		syncBars();
		repaint();
	}

	public TreeNode getSelectedNode() {
		return selected;
	}

	public TreeNode getRootNode() {
		return root;
	}

	public int getViewCount() {
		return shownNodes().size();
	}

	public int getCount() {
		return count(root);
	}

	int count(TreeNode tn) {
		int n = 0;
		for (; tn != null; tn = tn.sibling) n += 1 + count(tn.child);
		return n;
	}

	// the shown rows in order: each node, then its children if it is expanded
	Vector shownNodes() {
		Vector v = new Vector();
		addShown(root, v);
		return v;
	}

	void addShown(TreeNode tn, Vector v) {
		for (; tn != null; tn = tn.sibling) {
			v.addElement(tn);
			if (tn.isExpandable() && tn.isExpanded()) addShown(tn.child, v);
		}
	}

	// widest shown row in px, unscrolled
	int contentWidth() {
		Font f = getFont();
		if (f == null) return 0;
		FontMetrics fm = getFontMetrics(f);
		Vector v = shownNodes();
		int w = 0;
		for (int i = 0; i < v.size(); i++) {
			TreeNode tn = (TreeNode) v.elementAt(i);
			w = Math.max(w, (tn.getDepth() + 1) * ROW + 25 + fm.stringWidth(tn.text) + 4);
		}
		return w;
	}

	void handleAdjustmentEvent(AdjustmentEvent e) {
		if (e.getAdjustable() == verticalScrollBar) {
			top = verticalScrollBar.getValue();
		} else {
			hOffset = horizontalScrollBar.getValue();
		}
		repaint();
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		syncBars();
	}

	public void doLayout() {
		syncBars();
	}

	// shows, places and sets both bars from the model, the size, top and hOffset
	void syncBars() {
		Dimension d = getSize();
		int count = getViewCount();
		int width = contentWidth();
		boolean hNeed = width > d.width;
		boolean vNeed = count > (d.height - (hNeed ? SB : 0)) / ROW;
		if (vNeed) hNeed = width > d.width - SB;
		int viewH = d.height - (hNeed ? SB : 0);
		int viewW = d.width - (vNeed ? SB : 0);
		int rows = Math.max(1, viewH / ROW);
		vNeed = count > rows;
		top = vNeed ? Math.max(0, Math.min(top, count - rows)) : 0;
		hOffset = hNeed ? Math.max(0, Math.min(hOffset, width - viewW)) : 0;
		verticalScrollBar.setValues(top, rows, 0, Math.max(count, rows));
		horizontalScrollBar.setValues(hOffset, Math.max(1, viewW), 0, Math.max(width, viewW));
		verticalScrollBar.setBounds(d.width - SB, 0, SB, viewH);
		horizontalScrollBar.setBounds(0, d.height - SB, viewW, SB);
		// setValues shows a hidden bar on XToolkit; showing and hiding it again hides it
		verticalScrollBar.setVisible(true);
		verticalScrollBar.setVisible(vNeed);
		horizontalScrollBar.setVisible(true);
		horizontalScrollBar.setVisible(hNeed);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			Vector v = shownNodes();
			int r = top + e.getY() / ROW;
			if (r < v.size()) {
				TreeNode tn = (TreeNode) v.elementAt(r);
				int x0 = (tn.getDepth() + 1) * ROW - hOffset;
				int y0 = (r - top) * ROW;
				if (tn.isExpandable() && e.getX() >= x0 + 4 && e.getX() < x0 + 12
					&& e.getY() >= y0 + 4 && e.getY() < y0 + 12) {
					tn.expanded = !tn.expanded;
				} else {
					selected = tn;
				}
				syncBars();
				repaint();
			}
		}
		super.processMouseEvent(e);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		Vector v = shownNodes();
		for (int r = top; r < v.size() && (r - top) * ROW < d.height; r++) {
			TreeNode tn = (TreeNode) v.elementAt(r);
			int x0 = (tn.getDepth() + 1) * ROW - hOffset;
			int y = (r - top) * ROW;
			if (tn == selected) {
				g.setColor(Color.blue);
				g.fillRect(x0 + 24, y, fm.stringWidth(tn.text) + 2, ROW);
				g.setColor(Color.white);
			} else {
				g.setColor(Color.black);
			}
			g.drawString(tn.text, x0 + 25, y + (ROW + fm.getAscent() - fm.getDescent()) / 2);
			if (tn.isExpandable()) {
				g.setColor(Color.black);
				g.drawRect(x0 + 4, y + 4, 7, 7);
				g.drawLine(x0 + 6, y + 8, x0 + 10, y + 8);
				if (!tn.expanded) g.drawLine(x0 + 8, y + 6, x0 + 8, y + 10);
			}
		}
	}
}
