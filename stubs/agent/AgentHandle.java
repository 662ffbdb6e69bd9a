package agent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Stand-in for the test tool's agent (a host program that is not here): a window handle as
 *  the agent sees it. It is read in the layout the extension sends (XpMsgOut.writeQapWinHandle)
 *  and written back in the layout the extension reads (XpMsgIn.readQapWinHandle): the hash
 *  goes to the ignored slot, three strings instead of four, no top-level location.
 */
public class AgentHandle {
	public int guiType, key, user2, user3, family, level, hash;
	public String caption = "";
	public int ctrlType, menuType, winType, menuItem, flags;
	public String cls = "", topLevelCls = "", text = "", id = "";
	public int x, y, width, height;
	public int topX, topY;

	/** the null handle (object key 0): the desktop, i.e. the top-level windows */
	public AgentHandle() {
	}

	/** reads one handle in the extension's out layout */
	public AgentHandle(DataInputStream in) throws IOException {
		guiType = in.readInt();
		key = in.readInt();
		user2 = in.readInt();
		user3 = in.readInt();
		family = in.readInt();
		level = in.readInt();
		hash = in.readInt();
		caption = readString(in);
		ctrlType = in.readInt();
		menuType = in.readInt();
		winType = in.readInt();
		menuItem = in.readInt();
		flags = in.readInt();
		cls = readString(in);
		topLevelCls = readString(in);
		text = readString(in);
		id = readString(in);
		x = in.readInt();
		y = in.readInt();
		width = in.readInt();
		height = in.readInt();
		topX = in.readInt();
		topY = in.readInt();
	}

	/** writes the handle in the layout the extension reads in requests */
	public void write(DataOutputStream out) throws IOException {
		write(out, guiType, level);
	}

	/**
	 * writes the handle with the gui type and level given: an application's handle from the
	 * relay's list, sent with gui type 2 and its hash in the level slot, chooses the application
	 */
	void write(DataOutputStream out, int guiType, int level) throws IOException {
		out.writeInt(guiType);
		out.writeInt(key);
		out.writeInt(user2);
		out.writeInt(user3);
		out.writeInt(family);
		out.writeInt(level);
		out.writeInt(hash);
		writeString(out, caption);
		out.writeInt(ctrlType);
		out.writeInt(menuType);
		out.writeInt(winType);
		out.writeInt(menuItem);
		out.writeInt(flags);
		writeString(out, cls);
		writeString(out, topLevelCls);
		writeString(out, text);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(width);
		out.writeInt(height);
	}

	public String toString() {
		return "H{key=" + key + " fam=" + family + " cls=" + cls + " text=" + quote(text)
			+ " id=" + quote(id) + " type=" + ctrlType + " flags=0x" + Integer.toHexString(flags)
			+ " rect=" + x + "," + y + "," + width + "," + height + "}";
	}

	/** a string as the extension sends it: int32 char count, then UTF-16BE chars */
	static String readString(DataInputStream in) throws IOException {
		int n = in.readInt();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++)
			sb.append(in.readChar());
		return sb.toString();
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeInt(s.length());
		out.writeChars(s);
	}

	/** the string in double quotes, with \ " and line ends escaped, so it stays on one line */
	static String quote(String s) {
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
