package symantec.itools.awt;

/**
 *  Stand-in for the widget library's TreeNode (symantec.itools.awt): a data
 *  node of a TreeView. Children hang off the first child and are chained as
 *  siblings; top-level nodes are siblings too.
 */
public class TreeNode {

	String text;
	TreeNode parent;
	TreeNode child;
	TreeNode sibling;
	boolean expanded;

	public TreeNode() {
		this("");
	}

	public TreeNode(String s) {
		text = s;
	}

	// top level = 0
	int getDepth() {
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public boolean isExpandable() {
		return child != null;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean b) {
		expanded = b;
	}

	public TreeNode getChild() {
		return child;
	}

	public TreeNode getSibling() {
		return sibling;
	}

	public String getText() {
		return text;
	}
}
