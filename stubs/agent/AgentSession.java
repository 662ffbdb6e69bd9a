package agent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Stand-in for the test tool's agent (a host program that is not here): one connection to the
 *  extension, direct (the agent listens, the extension connects and registers its windows) or
 *  through the relay segue.server.SilkBean (started with localbean; the agent connects).
 *
 *  A request is one line: ID ARG... [=> REPLY]. Arguments: i:N, b:0|1, d:X, s:TEXT or
 *  s:"TEXT WITH SPACES", p:X,Y, r:X,Y,W,H, g:A,B,C,D (text or table range), h:KEY (a handle
 *  seen earlier, by its object key; h:0 the null handle), a:N (through the relay, the N-th
 *  application, from 1, of the last 14001 h:0, in the form that chooses it: gui type 2, its hash
 *  in the level slot), q:i:5 q:b:1 q:d:1.5 q:s:abc q:null
 *  q:[q:...,q:...] (QapData), e:KEY,CODE,SUBTYPE,X,Y (an event record for 2501). N may be 0x...
 *  REPLY names the items after the status: i b d s P R H G Q, and n*(...) for a counted list;
 *  without it the rest of the body prints as ints. The reply prints as one line: the status,
 *  then the items (b true/false, s and texts quoted, a counted list as "N [...]" with
 *  "(...)" around each element of several items); bytes left over print as "+N bytes",
 *  a body that ends before the REPLY items as "(short)".
 */
public class AgentSession {
	ServerSocket server;
	Socket socket;
	DataInputStream in;
	DataOutputStream out;
	Hashtable handles = new Hashtable();
	Vector registered = new Vector();
	Vector lastHandles = new Vector();
	Vector applications = new Vector();

	/** binds PORT on all addresses; accept() then waits for the extension */
	public static AgentSession listen(int port) throws IOException {
		AgentSession s = new AgentSession();
		s.server = new ServerSocket(port);
		return s;
	}

	/** connects to the relay, which must already have the application registered */
	public static AgentSession connect(String host, int port) throws IOException {
		AgentSession s = new AgentSession();
		s.open(new Socket(host, port));
		return s;
	}

	/** waits (60 s) for the extension to connect and reads its register frame (the top windows) */
	public Vector accept() throws IOException {
		acceptInjected();
		DataInputStream body = new DataInputStream(new ByteArrayInputStream(readFrame()));
		while (body.available() > 0) {
			AgentHandle h = new AgentHandle(body);
			handles.put(new Integer(h.key), h);
			registered.addElement(h);
		}
		return registered;
	}

	/** waits (60 s) for the extension started by the native bridge, which sends no register frame */
	public void acceptInjected() throws IOException {
		server.setSoTimeout(60000);
		open(server.accept());
		server.close();
	}

	void open(Socket s) throws IOException {
		socket = s;
		socket.setTcpNoDelay(true);
		socket.setSoTimeout(60000);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** the window handles of the register frame */
	public Vector getRegistered() {
		return registered;
	}

	/** the handles in the last reply */
	public Vector getLastHandles() {
		return lastHandles;
	}

	/** a handle seen earlier, by its object key, or null */
	public AgentHandle getHandle(int key) {
		return (AgentHandle) handles.get(new Integer(key));
	}

	/** sends one request line and returns its reply as one line */
	public String request(String line) throws IOException {
		Vector tokens = split(line, false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(bytes);
		String reply = null;
		body.writeInt(number((String) tokens.elementAt(0)));
		for (int i = 1; i < tokens.size(); i++) {
			String t = (String) tokens.elementAt(i);
			if (t.equals("=>")) {
				reply = "";
				for (i++; i < tokens.size(); i++)
					reply = reply + tokens.elementAt(i) + " ";
			} else
				writeArg(body, t);
		}
		Vector spec = reply == null ? null : parseReply(reply, new int[1]);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		new DataOutputStream(frame).writeInt(bytes.size());
		bytes.writeTo(frame);
		out.write(frame.toByteArray());
		out.flush();

		DataInputStream r = new DataInputStream(new ByteArrayInputStream(readFrame()));
		StringBuffer sb = new StringBuffer();
		lastHandles = new Vector();
		sb.append(r.readInt());
		try {
			if (spec == null) {
				while (r.available() >= 4)
					sb.append(' ').append(r.readInt());
			} else if (r.available() > 0 && spec.size() > 0) {
				sb.append(' ');
				print(r, spec, sb);
			}
		} catch (EOFException e) {
			String t = sb.toString().trim();
			sb.setLength(0);
			sb.append(t).append(" (short)");
		}
		if (r.available() > 0)
			sb.append(" +" + r.available() + " bytes");
		if (tokens.size() > 1 && tokens.elementAt(0).equals("14001") && tokens.elementAt(1).equals("h:0"))
			applications = lastHandles;
		return sb.toString();
	}

	public void close() throws IOException {
		if (socket != null)
			socket.close();
		if (server != null)
			server.close();
	}

	byte[] readFrame() throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	void writeArg(DataOutputStream o, String t) throws IOException {
		if (t.length() < 2 || t.charAt(1) != ':')
			throw new IllegalArgumentException("bad argument " + t);
		String v = t.substring(2);
		switch (t.charAt(0)) {
			case 'i' :
			case 'b' :
				o.writeInt(number(v));
				break;
			case 'd' :
				o.writeDouble(Double.parseDouble(v));
				break;
			case 's' :
				AgentHandle.writeString(o, unquote(v));
				break;
			case 'p' :
				writeInts(o, v, 2);
				break;
			case 'r' :
			case 'g' :
				writeInts(o, v, 4);
				break;
			case 'e' :
				writeInts(o, v, 5);
				break;
			case 'h' :
				AgentHandle h = number(v) == 0 ? new AgentHandle() : getHandle(number(v));
				if (h == null)
					throw new IllegalArgumentException("no handle with key " + v);
				h.write(o);
				break;
			case 'a' :
				if (number(v) < 1 || number(v) > applications.size())
					throw new IllegalArgumentException("no application " + v);
				AgentHandle app = (AgentHandle) applications.elementAt(number(v) - 1);
				app.write(o, 2, app.hash);
				break;
			case 'q' :
				writeData(o, v);
				break;
			default :
				throw new IllegalArgumentException("bad argument " + t);
		}
	}

	void writeInts(DataOutputStream o, String v, int n) throws IOException {
		Vector parts = split(v, true);
		if (parts.size() != n)
			throw new IllegalArgumentException("need " + n + " numbers: " + v);
		for (int i = 0; i < n; i++)
			o.writeInt(number((String) parts.elementAt(i)));
	}

	void writeData(DataOutputStream o, String v) throws IOException {
		if (v.startsWith("[") && v.endsWith("]")) {
			Vector items = split(v.substring(1, v.length() - 1), true);
			o.writeInt(0xA1);
			o.writeInt(items.size());
			for (int i = 0; i < items.size(); i++) {
				String item = (String) items.elementAt(i);
				if (!item.startsWith("q:"))
					throw new IllegalArgumentException("list item is not q:... : " + item);
				writeData(o, item.substring(2));
			}
		} else if (v.equals("null"))
			o.writeInt(0x01);
		else if (v.startsWith("i:") || v.startsWith("b:")) {
			o.writeInt(v.charAt(0) == 'i' ? 0x11 : 0x10);
			o.writeInt(number(v.substring(2)));
		} else if (v.startsWith("d:")) {
			o.writeInt(0x12);
			o.writeDouble(Double.parseDouble(v.substring(2)));
		} else if (v.startsWith("s:")) {
			o.writeInt(0x13);
			AgentHandle.writeString(o, unquote(v.substring(2)));
		} else
			throw new IllegalArgumentException("bad QapData " + v);
	}

	/** the reply spec as a Vector of one-letter Strings and Vectors (the n*(...) lists) */
	static Vector parseReply(String s, int[] pos) {
		Vector v = new Vector();
		while (pos[0] < s.length()) {
			char c = s.charAt(pos[0]++);
			if (c == ')')
				return v;
			if (c == 'n' && s.startsWith("*(", pos[0])) {
				pos[0] += 2;
				v.addElement(parseReply(s, pos));
			} else if ("ibdsPRHGQ".indexOf(c) >= 0)
				v.addElement(String.valueOf(c));
			else if (c != ' ' && c != ',')
				throw new IllegalArgumentException("bad reply spec " + s);
		}
		return v;
	}

	void print(DataInputStream r, Vector spec, StringBuffer sb) throws IOException {
		for (int i = 0; i < spec.size(); i++) {
			if (i > 0)
				sb.append(' ');
			Object e = spec.elementAt(i);
			if (e instanceof Vector) {
				Vector sub = (Vector) e;
				int n = r.readInt();
				sb.append(n).append(" [");
				for (int k = 0; k < n; k++) {
					if (k > 0)
						sb.append(' ');
					if (sub.size() > 1)
						sb.append('(');
					print(r, sub, sb);
					if (sub.size() > 1)
						sb.append(')');
				}
				sb.append(']');
			} else
				printItem(r, ((String) e).charAt(0), sb);
		}
	}

	void printItem(DataInputStream r, char c, StringBuffer sb) throws IOException {
		switch (c) {
			case 'i' :
				sb.append(r.readInt());
				break;
			case 'b' :
				sb.append(r.readInt() == 1);
				break;
			case 'd' :
				sb.append(r.readDouble());
				break;
			case 's' :
				sb.append(AgentHandle.quote(AgentHandle.readString(r)));
				break;
			case 'P' :
				sb.append(r.readInt()).append(',').append(r.readInt());
				break;
			case 'R' :
			case 'G' :
				sb.append(r.readInt()).append(',').append(r.readInt()).append(',')
					.append(r.readInt()).append(',').append(r.readInt());
				break;
			case 'H' :
				AgentHandle h = new AgentHandle(r);
				if (h.key != 0)
					handles.put(new Integer(h.key), h);
				lastHandles.addElement(h);
				sb.append(h);
				break;
			case 'Q' :
				printData(r, sb);
				break;
		}
	}

	void printData(DataInputStream r, StringBuffer sb) throws IOException {
		int type = r.readInt();
		sb.append("q:");
		switch (type) {
			case 0x00 :
				sb.append("void");
				break;
			case 0x01 :
				sb.append("null");
				break;
			case 0x02 :
				sb.append("unset");
				break;
			case 0x10 :
				sb.append("b:").append(r.readInt());
				break;
			case 0x11 :
				sb.append("i:").append(r.readInt());
				break;
			case 0x12 :
				sb.append("d:").append(r.readDouble());
				break;
			case 0x13 :
				sb.append("s:").append(AgentHandle.quote(AgentHandle.readString(r)));
				break;
			case 0xA1 :
				int n = r.readInt();
				sb.append('[');
				for (int i = 0; i < n; i++) {
					if (i > 0)
						sb.append(',');
					printData(r, sb);
				}
				sb.append(']');
				break;
			default :
				// the extension sends no value for other type codes
				sb.append("0x").append(Integer.toHexString(type));
		}
	}

	/**
	 * splits at blanks (or at commas) that are outside double quotes and brackets; quotes and
	 * brackets stay in the parts
	 */
	static Vector split(String s, boolean atComma) {
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		boolean quoted = false;
		int depth = 0;
		for (int i = 0; i <= s.length(); i++) {
			char c = i < s.length() ? s.charAt(i) : ' ';
			boolean sep = i == s.length() || (atComma ? c == ',' : Character.isWhitespace(c));
			if (sep && !quoted && depth == 0) {
				if (part.length() > 0)
					parts.addElement(part.toString());
				part.setLength(0);
				continue;
			}
			if (c == '"')
				quoted = !quoted;
			else if (!quoted && c == '[')
				depth++;
			else if (!quoted && c == ']')
				depth--;
			part.append(c);
		}
		return parts;
	}

	static String unquote(String v) {
		if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
			return v.substring(1, v.length() - 1);
		return v;
	}

	static int number(String v) {
		if (v.startsWith("0x") || v.startsWith("0X"))
			return (int) Long.parseLong(v.substring(2), 16);
		return Integer.parseInt(v);
	}
}
