/*
 * Decodes one framed message. The constructor reads a length and then that many bytes from the
 * connection, choosing the framing by EkPro.imTransportMode, and keeps them in an in-memory
 * DataInputStream. The read methods then take typed values from that buffer in the exact order the
 * sender wrote them, so callers must call them in the matching sequence; only readQapData checks a
 * type tag. readEventInfo keeps static click-detection state while it loops and resets it when it
 * returns.
 */
package segue.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import segue.jfc11.JFCUtil;
import segue.qaplang.Qap4TestTypeException;
import segue.qaplang.QapData;
import segue.qaplang.QapEventInfo;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapTBLRange;
import segue.qaplang.QapTFRange;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;
import segue.util.QapVector;

/**
  * Reads an incoming message and decodes the data items in it.
  *
  */
class XpMsgIn extends XpMsg {
    /*
     * Public integer constants that are for the QapData data types.
     */
    /** 
     * The Data Item contains two outputs, the Void type and the Null type.
     */
    public static final int QAP_T_VOID = 0;
    public static final int QAP_T_NULL = 1;
    /** 
     * The Data Item contains an input variant for the Unset type. 
     */
    public static final int QAP_T_UNSET = 2;
    /** 
     * The Data Item contains the scalar input and output types Boolean, Integer, Real, String (variable length), Date/Time,
     * Date, and Time.  
     */
    public static final int QAP_T_BOOLEAN = 16;
    public static final int QAP_T_INTEGER = 17;
    public static final int QAP_T_REAL = 18;
    public static final int QAP_T_STRING = 19;
    public static final int QAP_T_DATETIME = 20;
    public static final int QAP_T_DATE = 21;
    public static final int QAP_T_TIME = 22;
    /** 
     * The Data Item contains two special input types that are supersets of the scalar types:
     * NUMBER (which is a supertype of INTEGER and REAL) and ANYTYPE (which is a supertype of all of the scalar types).
     * Both of these are input variants only.
     */
    public static final int QAP_T_NUMBER = 32;
    public static final int QAP_T_ANYTYPE = 33;

    /** 
     * The Data Item contains the same scalar input and output types as in QAP_T_BOOLEAN, QAP_T_INTEGER, QAP_T_REAL, QAP_T_STRING QAP_T_DATETIME,
     * QAP_T_DATE, or QAP_T_TIME, except that each is a list of those types of data, rather than a single instance.
     * It also contains two special list input types that are combinations of the scalar types:
     * LIST_NUMBER (which is a list which is a supertype of LIST_INTEGER and LIST_REAL) and LIST_ANYTYPE 
     * (which is a list that is a supertype of all types of scalar lists).
     */
    public static final int QAP_T_LIST_MASK = 128;  // QAP_T_LIST constant OR'd with a scalar type
    /**
     * Each list code is the scalar code ORed with the mask: 128 | 16 = 144 for booleans, and 128 |
     * 32 = 160 for numbers.
     */
    public static final int QAP_T_LIST_BOOLEAN = 144;
    public static final int QAP_T_LIST_INTEGER = 145;
    public static final int QAP_T_LIST_REAL = 146;
    public static final int QAP_T_LIST_STRING = 147;
    public static final int QAP_T_LIST_NUMBER = 160;
    public static final int QAP_T_LIST_ANYTYPE = 161;
    public static final int QAP_T_LIST_DATETIME = 148;
    public static final int QAP_T_LIST_DATE = 149;
    public static final int QAP_T_LIST_TIME = 150;

    /*
     * Public integer constants for the QAP Parameters.
     */
    public static final int QAP_P_TYPEMASK = 0xFF;
    /**
     * Parameter flags sit above the low type byte: QAP_P_INOUT is 0x100 | 0x200, and (0x100 | 147)
     * & QAP_P_TYPEMASK gives back 147.
     */
    public static final int QAP_P_IN = 0x100;
    public static final int QAP_P_OUT = 0x200;
    public static final int QAP_P_INOUT = 0x300;
    public static final int QAP_P_ALLOW_NULL = 0x400;
    public static final int QAP_P_OPTIONAL = 0x800;
	/* Counter for click count messages */
	private static int iClickCount = 0;
	/* Flag set when click count message is needed at end of event info vector */
	private static boolean fSetClickCount = false;
	/* Set on coordinate position of a button press event */
	private static boolean fSavedPress = false;
	/* Save coordinates from the last button press event */
	private static QapPoint savedPT = new QapPoint();

	byte bamMsg[];
	ByteArrayInputStream baism;
	DataInputStream dism;


	/**
	 * Class Constructor:
	 * 	Read a length-prefixed message into a buffer for further decoding.
	 * <p>
	 * @param in  The stream to read the message from.
	 * <p>
	 * @throws IOException General IO Exception caught here.
	 */
public XpMsgIn(InputStream in) throws IOException
    {
	if (QapOptions.getLogToFile()) {
            LogMsg.println("------------------------------------------------------------------------------------------------------------");
	}

	// Mode 2 casts the stream to QapJavaexInputStream, while mode 1 accepts any stream; for any
	// other mode nothing is read and the buffer fields stay unset.
	switch (EkPro.imTransportMode) {
	    case 2: // native Javaex transport
		QapJavaexInputStream jism = (QapJavaexInputStream)in;
		
		int nativeLength = jism.readInt4();
		// A negative length is rejected here, before it can reach the array allocation, where it
		// would raise NegativeArraySizeException.
		if (nativeLength < 0) {
		    throw new IOException("Invalid message length " + nativeLength);
		}
		bamMsg = new byte[nativeLength];
		jism.readFully(bamMsg);
		
		baism = new ByteArrayInputStream(bamMsg);
		dism = new DataInputStream(baism);
		break;
	    case 1: // plain stream transport
                DataInputStream dis = new DataInputStream(in);
                try
                {
                    // readInt takes the same four-byte big-endian length as mode 2, then
                    // readMessageBytes collects exactly that many bytes.
                    bamMsg = readMessageBytes(dis, dis.readInt());
		
                    baism = new ByteArrayInputStream(bamMsg);
                    dism = new DataInputStream(baism);

                } catch(InterruptedIOException iioe) {
                    if (QapOptions.getLogToFile()) {
                        LogMsg.println(new StringBuffer()
                           .append("XPMSGIN - InterruptedIOException:  bytes read = ")
                           .append(iioe.bytesTransferred).toString());
                    }
                    // On a read timeout, whatever the stream already has buffered is skipped and
                    // discarded, and a fresh InterruptedIOException with no byte count is thrown.
                    dis.skipBytes(dis.available());
                    throw new InterruptedIOException();
                } catch (Exception exc) {
                    LogMsg.printException(this, exc);
                    // IOExceptions are rethrown unchanged, and any other exception is wrapped in
                    // an IOException carrying its text, so callers deal with one exception type.
                    if (exc instanceof IOException) throw (IOException)exc;
                    throw new IOException(exc.toString());
                }
		break;
	}
}

	/**
	 * Reads in chunks of at most 8192 bytes, so the output buffer grows with the data actually
	 * received. For length 20000 the reads ask for 8192, 8192 and then 3616 bytes, with more
	 * rounds if a read comes back short; a length of 0 skips the loop and returns an empty array.
	 */
	private static byte[] readMessageBytes(DataInputStream dis, int length) throws IOException
	{
		if (length < 0) {
			throw new IOException("Invalid message length " + length);
		}
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
		byte chunk[] = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			bos.write(chunk, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	public byte[] read(int length, int type ) throws IOException
	{
		byte buf[] = new byte[length];


			// readFully throws EOFException if fewer than length bytes remain in the message.
			dism.readFully(buf);

		return buf;
	}

	public Integer readInteger() throws IOException
	{
		int i;


			i = dism.readInt();

		return new Integer(i);
	}

	public int readInt() throws IOException
{
		int i;

			i = dism.readInt();
	
			return i;
	}
	
	public Double readDouble() throws IOException
	{
		double d;

			d = dism.readDouble();

		return new Double(d);
	}

	public double readDoubleP() throws IOException
	{
		double d;

			d = dism.readDouble();

		return d;
	}

	public Boolean readBoolean() throws IOException
	{
		boolean b;

			// Booleans travel as a four-byte int; only 1 means true, so 0, 2 and -1 all read as
			// false.
			int type = dism.readInt();
			b = (type == 1) ? true : false;

		return new Boolean(b);
	}

	public boolean readBooleanP() throws IOException
	{
		boolean b;

			int type = dism.readInt();
			b = (type == 1) ? true : false;

		return b;
	}

	public String readString() throws IOException
	{
		StringBuffer name = new StringBuffer();
		int length;

			// A four-byte character count comes before the text, and each character takes two
			// big-endian bytes; "abc" uses 4 + 6 = 10 bytes, and a count of 0 or less gives an
			// empty string.
			length = dism.readInt();

			for (int i = 0; i < length; i++)
				name.append(dism.readChar());

		return name.toString();
	}
	
	public QapPoint readQapPoint() throws IOException
	{
		int x = 0, y = 0;

		x = dism.readInt();
		y = dism.readInt();

		return (new QapPoint(x, y));
	}
	
	public QapRect readQapRect() throws IOException
	{
		int left = 0, top = 0, right = 0, bottom = 0;

		left   = dism.readInt();
		top    = dism.readInt();
		right  = dism.readInt();
		bottom = dism.readInt();

		return (new QapRect(left, top, right, bottom));
	}
	
	public QapWinHandle readQapWinHandle() throws Exception
	{
		
		int nGuiType = 0,   winHandle = 0, 
			cp1 = 0,        nWindow = 0,      nCanvas = 0, 
			cp4 = 0; 

		String sWinName = null;

		QapRect c14 = null;

		// The field order must match the sender exactly: GUI type, six ints, the window name, five
		// ints, three strings and a rectangle. Several of the ints and all three strings are read
		// only to step past them.
		nGuiType = dism.readInt();
		
		// An out-of-range type throws Error, which is not an Exception, so catch (Exception)
		// blocks in callers do not intercept it.
		if ( (nGuiType < 0) || (nGuiType > 2) )
		    throw new Error("Unknown Java GUI type " + nGuiType);

		winHandle  = dism.readInt();
		cp1        = dism.readInt();
		nWindow    = dism.readInt();
		nCanvas    = dism.readInt();
		cp4        = dism.readInt();
		dism.readInt();                 // cp5, not used

		sWinName   = readString();

		// only the third of the following values is used
		dism.readInt();
		dism.readInt();
		int nUniqueId = dism.readInt();
		dism.readInt();
		dism.readInt();
		
		// three strings that are not used
		readString();
		readString();
		readString();

		c14 = readQapRect();
		
		QapWinHandle wh = new QapWinHandle(null, winHandle, cp1, nWindow, nCanvas, cp4, sWinName, c14, nUniqueId);
		wh.setGuiType(nGuiType);
		
		return wh;
	}
	
	public QapData readQapData() throws IOException
	{
		int type;
		QapData qd;
		int numItems;

		// Unlike the byte codes in XpMsg, the type tag here is a four-byte int compared against
		// the QAP_T constants.
		type = readInt();
		qd = new QapData();
		try {
		switch (type)
		{
		    case QAP_T_INTEGER:
			qd.setInteger(readInt());
			break;
		    case QAP_T_BOOLEAN:
			qd.setBoolean(readBooleanP());
			break;
		    case QAP_T_REAL:
			qd.setDouble(readDoubleP());
			break;
			case QAP_T_STRING:
			qd.setString(readString());
			break;
		    case QAP_T_NULL:
			qd.setNull();
			break;
		    case QAP_T_LIST_ANYTYPE:
			qd.setAnytypeList();
			break;
		    default:
			throw new Qap4TestTypeException("Unsupported data type.");
		}
		// When qd reports a list, a four-byte element count follows, then that many full items,
		// each with its own type tag, decoded by recursion. For example, tag 161, count 2, then
		// tag 17 with 5 and tag 19 with "a" yields a two-element list.
		if (qd.isList())
		{
			numItems = readInt();
			for (int i = 0; i < numItems; i++)
				qd.addElement(readQapData());
		}
		} catch (Qap4TestTypeException qttex) {
			// An unsupported tag is not passed on: the stack trace goes to stderr and the QapData
			// built so far is returned. Inside a list, the failing element still counts as one
			// item and the outer loop goes on.
			qttex.printStackTrace();
		}
		return qd;
	}
	
	public QapTBLRange readTBLRange() throws Exception
	{
		int firstRow = 0, firstCol = 0, lastRow = 0, lastCol = 0;

		firstRow = dism.readInt();
		firstCol = dism.readInt();
		lastRow  = dism.readInt();
		lastCol  = dism.readInt();

		return (new QapTBLRange(firstRow, firstCol, lastRow, lastCol));
	}
	
	public QapTFRange readTFRange() throws Exception
	{
		int begPos = 0, endPos = 0, begLine = 0, endLine = 0;

		begPos  = dism.readInt();
		endPos  = dism.readInt();
		begLine = dism.readInt();
		endLine = dism.readInt();

		return (new QapTFRange(begPos, endPos, begLine, endLine));
	}
	
	public QapVector readEventInfo(int nMsgs) throws Exception
	{
		QapVector   qapChannel = new QapVector();
		QapEventInfo info = null;
		int     wh;        // window handle
		int     ec;        // event code
		int     et;        // event type (4 = button press, 5 = button release)
		QapPoint pt;        // mouse coordinate
		int 	i1, i2, i3;
		QapWinHandle dummy = null;
		
		// Each event record is five four-byte ints, 20 bytes in all: window handle, event code,
		// event type, then the point's x and y.
		for (int i=0;i<nMsgs;i++) {
			i1 = dism.readInt();
			i2 = dism.readInt();
			i3 = dism.readInt();
			pt = readQapPoint();

			wh = i1; 
			ec = i2; 
			et = i3; 
			// Build a QapEventInfo object and add it to the vector.
			dummy = new QapWinHandle(null, wh, 0, 0, 0, 0, null, null);
			dummy.setObject();
			// A press (type 4) saves its point and sets fSavedPress, unless JFCUtil.isJScrollBar
			// reports its target. A release (type 5) at the saved point while fSavedPress is set
			// marks a completed click, and any other event clears fSavedPress. Each press raises
			// iClickCount, and every event records the running count.
			info = new QapEventInfo(dummy, ec, et, pt, 0); 
			/*
			 * Track button press/release pairs at the same point to detect a click.
			 */
			if (fSavedPress && (et == 5) && ((savedPT.x == pt.x) && savedPT.y == pt.y)) {
				/* A button release at the same point as the saved button press completes a click */
				fSetClickCount = true;
				fSavedPress = false;
			} else if (et == 4) {
				if (!JFCUtil.isJScrollBar(dummy.getObject())) {
					fSavedPress = true;
				}
				// A later press clears a click already completed earlier in the batch; other event
				// types leave it set.
				fSetClickCount = false;
				iClickCount++;
				savedPT.x = pt.x;
				savedPT.y = pt.y;
			} else {
				fSavedPress = false;
			}
			info.setClickCount(iClickCount);
			qapChannel.addElement(info);
			
		}
		// Trace: a press at (10,20) and then a release at (10,20) both get count 1 and set
		// fSetClickCount. A clone of the last event is then appended with type 500 and count 1,
		// giving three elements in all.
		if ( fSetClickCount ) {
			/* If a click was completed, append a click count message */
			QapEventInfo clickCountMessage = (QapEventInfo)info.clone();
			clickCountMessage.setEventType(500);
			clickCountMessage.setClickCount(iClickCount);
			qapChannel.addElement(clickCountMessage);
		}
		// The static state is reset on every normal return, so a press and its release are paired
		// only within one call; these statics are shared by all instances.
		fSetClickCount = false;
		fSavedPress = false;

		iClickCount = 0;
		return qapChannel;
	}
}
