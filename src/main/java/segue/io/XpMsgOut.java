/*
 * Builds one outgoing message at a time by appending typed values to an in-memory byte buffer,
 * then sends it as a length-prefixed frame. Every write method appends through the shared
 * DataOutputStream in big-endian order, so the receiver must read fields in exactly the order they
 * were written. Composite writers such as writeQapWinHandle and the layout writers fix that order
 * field by field. writeQapData tags each value with one of the type codes below and recurses for
 * lists. send copies the buffer out in the framing chosen by EkPro.imTransportMode, and clear
 * empties it for the next message.
 */
package segue.io;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import segue.monitor.SegEventMonitor;
import segue.qaplang.Qap4TestTypeException;
import segue.qaplang.QapCBLayout;
import segue.qaplang.QapData;
import segue.qaplang.QapLBLayout;
import segue.qaplang.QapPGLLayout;
import segue.qaplang.QapPLLayout;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapSBLayout;
import segue.qaplang.QapSBValues;
import segue.qaplang.QapSCLLayout;
import segue.qaplang.QapSCLValues;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTBLRange;
import segue.qaplang.QapTFCharAttr;
import segue.qaplang.QapTFRange;
import segue.qaplang.QapUDLayout;
import segue.qaplang.QapUDValues;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;
import segue.util.QapVector;

public class XpMsgOut extends XpMsg {
    /**
     * Type codes that writeQapData sends in front of each value; the scalar codes all sit below
     * the list mask bit.
     */
    public final static int QAP_T_VOID		= 0x00;
    public final static int QAP_T_NULL		= 0x01;
    public final static int QAP_T_UNSET		= 0x02; // no value
    public final static int QAP_T_BOOLEAN	= 0x10; // maps to Boolean
    public final static int QAP_T_INTEGER	= 0x11; // maps to Integer
    public final static int QAP_T_REAL		= 0x12; // maps to Double
    public final static int QAP_T_STRING	= 0x13; // maps to String
    public final static int QAP_T_DATETIME	= 0x14;
    public final static int QAP_T_DATE		= 0x15;
    public final static int QAP_T_TIME		= 0x16;
    public final static int QAP_T_NUMBER	= 0x20;
    public final static int QAP_T_ANYTYPE	= 0x21; // wildcard
    /**
     * Setting this bit on a scalar code gives its list code, so QAP_T_LIST_STRING is 0x13 | 0x80 =
     * 0x93 and QAP_T_LIST_ANYTYPE is 0x21 | 0x80 = 0xA1.
     */
    public final static int QAP_T_LIST_MASK	= 0x80;
    public final static int QAP_T_LIST_BOOLEAN		= QAP_T_BOOLEAN | QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_INTEGER		= QAP_T_INTEGER | QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_REAL			= QAP_T_REAL	| QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_STRING		= QAP_T_STRING	| QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_NUMBER		= QAP_T_NUMBER	| QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_ANYTYPE	= QAP_T_ANYTYPE	| QAP_T_LIST_MASK;

    public final static int QAP_T_LIST_DATETIME = QAP_T_DATETIME | QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_DATE		= QAP_T_DATE | QAP_T_LIST_MASK;
    public final static int QAP_T_LIST_TIME	    = QAP_T_TIME | QAP_T_LIST_MASK;

    /**
     * Parameter descriptor flags: the low eight bits carry a type code, isolated with
     * QAP_P_TYPEMASK, and the bits above carry direction and options, so QAP_P_INOUT is 0x300 and
     * an in-out integer parameter is 0x311.
     */
    public final static int QAP_P_TYPEMASK  = 0xff;
    public final static int QAP_P_IN		= 0x100;
    public final static int QAP_P_OUT		= 0x200;
    public final static int QAP_P_INOUT		= QAP_P_IN | QAP_P_OUT;
    public final static int QAP_P_ALLOW_NULL = 0x400;
    public final static int QAP_P_OPTIONAL  = 0x800;

    /**
     * Holds the bytes of the message being built; dosm writes into it and write() appends to it
     * directly, so both paths land in one ordered sequence.
     */
    ByteArrayOutputStream baosm;
    DataOutputStream dosm;

    /********************************************************
     * resets MessageOut object for processing.
     */
    public void clear() throws IOException {
        // Drops all buffered bytes but keeps the same stream objects, so dosm goes on writing into
        // the emptied buffer.
        baosm.reset();
    }

    /********************************************************
     * sends accumulated data to port.
     */
    public void send(OutputStream out) throws IOException {
        byte[]	baMsgLen;
        byte[]	baMsgOut;
        BufferedOutputStream bufout;
        QapJavaexOutputStream jout;

        // Both modes send a four-byte length followed by the body; they differ only in how the
        // length is encoded and which stream writes it.
        switch (EkPro.imTransportMode) {
            case 1 :
                // The length is encoded by a DataOutputStream into its own buffer, giving four
                // big-endian bytes: a 12-byte body is prefixed with 00 00 00 0C.
                ByteArrayOutputStream baoLen = new ByteArrayOutputStream();
                DataOutputStream dosLen = new DataOutputStream(baoLen);

                // The buffer is copied, not drained, so calling send again without clear() resends
                // the same bytes plus anything appended since.
                baMsgOut = baosm.toByteArray();
                dosLen.writeInt(baMsgOut.length);
                baMsgLen = baoLen.toByteArray();

                // Wrapping in a buffered stream lets the length and body go out together on flush;
                // out itself is neither closed nor replaced.
                bufout = new BufferedOutputStream(out);
                bufout.write(baMsgLen,0,baMsgLen.length);
                bufout.write(baMsgOut,0,baMsgOut.length);
                bufout.flush();
                break;

            case 2 :
                // Mode 2 requires the caller to pass a QapJavaexOutputStream, otherwise this cast
                // throws ClassCastException; the length then goes out through its writeInt4.
                jout = (QapJavaexOutputStream) out;
                baMsgOut = baosm.toByteArray();
                jout.writeInt4(baMsgOut.length);
                jout.write(baMsgOut,0,baMsgOut.length);
                jout.flush();
                return;

            default :
                throw new IOException("Invalid transport mode");
        }
    }

    // the third argument is not used; data is always taken from the start of the array
    public void write(byte[] p_data, int p_len, int p_off) {
        // Appends straight to the byte buffer, bypassing dosm; p_len must not exceed p_data.length
        // or the write throws IndexOutOfBoundsException.
        baosm.write(p_data,0,p_len);
    }

    /**
     * Registers each top-level frame with EkPro, or each dialog when there are no frames, and
     * writes one window handle per window in enumeration order. Dialogs are used only when the
     * frame list is empty, never mixed with frames. If neither list has an entry, nothing is
     * written and an IOException without a message is thrown.
     */
    public void writeAppRegister()
            throws java.lang.Exception
    {
        int    index;
        QapWinHandle   lastQapWinHandle = null;
        Dialog  dialog;
        Frame frame;
        boolean isDialogs = false;
        Vector framesDialogs = null;
        Enumeration framesDialogsList = null;
        boolean framesWritten = false;

        framesDialogs = SegEventMonitor.getTopFrames();
        // The counts go to standard output on every call, independent of the log-to-file option.
        System.out.println(" Frame count is "+framesDialogs.size());
        if (framesDialogs.isEmpty()) {
            framesDialogs = SegEventMonitor.getDialogs();
            System.out.println("Dialog count is "+framesDialogs.size());
            isDialogs = true;
        }

        framesDialogsList =framesDialogs.elements();
        while (framesDialogsList.hasMoreElements()) {
            Object o = framesDialogsList.nextElement();
            if (isDialogs) {
                dialog = (Dialog) o;
                // addObjectOnce returns the key under which the window is registered, and that key
                // becomes the handle's index.
                index = EkPro.addObjectOnce(dialog);
                if (QapOptions.getLogToFile())
                    LogMsg.println("writeAppRegister: Dialog "+dialog.toString()+" Added object with key: " + index);
                lastQapWinHandle = new QapWinHandle(dialog, index, 0,0,0,0,"",null);
            } else {
                frame = (Frame) o;
                index = EkPro.addObjectOnce(frame);
                if (QapOptions.getLogToFile()) {
                    LogMsg.println("writeAppRegister: frame "+frame.toString()+" Added object with key: " + index);
                }
                lastQapWinHandle = new QapWinHandle(frame, index, 0,0,0,0,"",null);
            }
            // Each handle is built with zeroed numeric arguments and an empty string, and passes
            // through setWinInfo before writeQapWinHandle serializes it.
            lastQapWinHandle.setWinInfo();
            writeQapWinHandle(lastQapWinHandle);
            framesWritten = true;
        }
        if (framesWritten == false)
            throw new IOException();
    }

    public void writeInteger(Integer p_val)
            throws IOException
    {
        // converts from Integer to int and then calls write method
        int   imVal;
        // Unboxing a null Integer throws NullPointerException here, before anything is written.
        imVal = (int)p_val;
        writeInteger(imVal);
    }
    public void writeInteger(int p_val)
            throws IOException
    {
        // Four bytes, high byte first: 258 is written as 00 00 01 02.
        dosm.writeInt(p_val);
    }

    public void writeDouble(Double p_val)
            throws IOException
    {
        dosm.writeDouble(p_val.doubleValue());
    }

    public void writeDouble(double p_val)
            throws IOException
    {
        // Eight bytes in IEEE 754 bit layout, high byte first, as DataOutputStream.writeDouble
        // defines.
        dosm.writeDouble(p_val);
    }

    public void writeBoolean(Boolean p_val)
            throws IOException
    {
        dosm.writeInt( p_val.booleanValue()?1:0);
    }

    public void writeBoolean(boolean p_val)
            throws IOException
    {
        // Booleans take a full four-byte integer, 1 for true and 0 for false, not the one-byte
        // form DataOutputStream.writeBoolean would produce.
        dosm.writeInt(p_val?1:0);
    }


    /**
     * The prefix counts UTF-16 chars, not bytes, and each char follows as two big-endian bytes:
     * "ab" becomes 00 00 00 02 00 61 00 62. A null string and an empty string both produce only
     * the zero length, so the receiver cannot tell them apart.
     */
    public void writeString(String p_val) throws IOException
    {
        int length = 0;
        if (p_val != null)
            length =p_val.length();
        dosm.writeInt(length);
        if (length>0)
        {
            dosm.writeChars(p_val);
        }
    }
    /**
     * Truncates to p_len chars when the string is longer; a shorter string is sent whole with its
     * real length. p_val must not be null, and a negative p_len makes substring throw before
     * anything is written.
     */
    public void writeString(String p_val, int p_len) throws IOException
    {
        String cStr;

        if (p_len > p_val.length())
            p_len = p_val.length();
        cStr = p_val.substring(0,p_len);
        dosm.writeInt(p_len);
        dosm.writeChars(cStr);
    }
    public void writeQapPoint(QapPoint p_nm) throws IOException
    {
        // Always eight bytes, x then y.
        dosm.writeInt(p_nm.x);
        dosm.writeInt(p_nm.y);
    }
    public void writeRect(Rectangle p_rect) throws IOException
    {
        // Converts width and height into right and bottom edges: Rectangle(10, 20, 30, 40) is sent
        // as 10, 20, 40, 60. writeQapRect, by contrast, sends its four fields unchanged.
        dosm.writeInt(p_rect.x);
        dosm.writeInt(p_rect.y);
        dosm.writeInt(p_rect.x + p_rect.width);
        dosm.writeInt(p_rect.y + p_rect.height);

    }
    public void writeQapRect(QapRect p_nm) throws IOException
    {
        dosm.writeInt(p_nm.x);
        dosm.writeInt(p_nm.y);
        dosm.writeInt(p_nm.width);
        dosm.writeInt(p_nm.height);
    }

    /**
     * Serializes a window handle as a fixed sequence of ints, length-prefixed strings, a rectangle
     * and a point; the receiver decodes by position, so any change to this order must be matched
     * on the reading side.
     */
    public void writeQapWinHandle(QapWinHandle p_winhm) throws Exception
    {
        int vHash = 0;
        if (p_winhm == null) {
            // The check comes before anything is appended, so a null handle leaves the buffer
            // unchanged.
            throw new QapServiceException("attempt to write null qapWinHandle to msgOut");
        }
        Object vTemp = p_winhm.getObject();
        // The wrapped object's hashCode is sent as an identifier, with 0 when the handle wraps no
        // object; distinct objects can share a hash code.
        if (vTemp != null)
            vHash = vTemp.hashCode();

        dosm.writeInt(p_winhm.getGuiType()  );
        dosm.writeInt(p_winhm.getUser1()    );
        dosm.writeInt(p_winhm.getUser2()    );
        dosm.writeInt(p_winhm.getUser3()    );
        dosm.writeInt(p_winhm.getUser4()    );
        dosm.writeInt(p_winhm.getLevel()    );
        dosm.writeInt(vHash                 );
        writeString(p_winhm.getCaption()              );
        dosm.writeInt(p_winhm.getCtrlType() );
        dosm.writeInt(p_winhm.getMenuType() );
        dosm.writeInt(p_winhm.getWinType()  );
        dosm.writeInt(p_winhm.getMenuItem() );
        dosm.writeInt(p_winhm.getFlags()    );
        writeString(p_winhm.getCls()                  );
        writeString(p_winhm.getTopLevelCls()          );
        writeString(p_winhm.getText()                 );
        writeString(p_winhm.getId()                   );
        writeQapRect(p_winhm.getRect()                );
        writeQapPoint(p_winhm.getTopLevelLocation()   );
    }
    /**
     * Writes a tagged value: the type code first, then a payload whose form depends on that code.
     */
    public void writeQapData(QapData p_datam)
            throws IOException
    {
        int             itype;

        String          strmVal;
        boolean         fmVal;
        double          dblmVal;
        int             intmVal;
        QapVector       oblmList; // list of QapData objects


        itype = p_datam.getType();
        LogMsg.writeln("Writing QapData", true);
        p_datam.writeToLog();
        // The type code goes out before the switch. For an unsupported type it stays in the buffer
        // with no value after it, and the exception is rethrown to the caller as an IOException.
        writeInteger(itype);
        try {
            // Only the scalar codes and QAP_T_LIST_ANYTYPE are encoded; the other list codes, the
            // date and time codes and QAP_T_NUMBER reach the default branch. A value whose class
            // does not match its type code throws ClassCastException, which passes through
            // unconverted.
            switch (itype) {
                // These codes carry no payload, so the type integer alone represents them.
                case QAP_T_VOID:
                case QAP_T_NULL:
                case QAP_T_UNSET:
                    break;

                case QAP_T_BOOLEAN:
                    fmVal = ((Boolean)p_datam.getValue() ).booleanValue();
                    writeBoolean(fmVal);
                    break;

                case QAP_T_INTEGER:
                    intmVal=((Integer)p_datam.getValue()).intValue();
                    writeInteger(intmVal);
                    break;

                case QAP_T_REAL:
                    dblmVal=((Double)p_datam.getValue()).doubleValue();
                    writeDouble(dblmVal);
                    break;

                case QAP_T_STRING:
                    strmVal=((String)p_datam.getValue());
                    writeString(strmVal);
                    break;

                case QAP_T_LIST_ANYTYPE:
                {
                    if (QapOptions.getLogToFile())
                        LogMsg.println("found a list");
                    // A list is sent as its element count followed by each element as a complete
                    // tagged value, recursively: a list holding the integer 5 becomes 161 (0xA1),
                    // 1, 17 (0x11), 5. Nested lists recurse with no depth limit.
                    oblmList = (QapVector) p_datam.getValue();
                    int listsize = oblmList.size();
                    if (QapOptions.getLogToFile())
                        LogMsg.println("listsize = "+listsize);
                    writeInteger(listsize);
                    for (int i = 0; i  <listsize; i++)
                    {
                        if (QapOptions.getLogToFile())
                            LogMsg.println("In writeqapdata loop -- i = "+i);
                        QapData p_datam2 = (QapData) oblmList.elementAt(i);
                        writeQapData(p_datam2);
                    }
                }
                break;
                default:
                    throw new Qap4TestTypeException("XpMsgOut.writeQapData: Unsupported data type, iType->" + itype);
            }
        } catch (Qap4TestTypeException e1) {
                // The original exception is kept as the cause, so its stack trace stays available
                // to the caller.
                throw new IOException(e1.getMessage(), e1);
        }
    }
    public void writeQapCBLayout(QapCBLayout p_nm) throws Exception
    {
        // The handle goes first here, whereas writeQapLBLayout sends the same three integers with
        // no handle at all.
        writeQapWinHandle(p_nm.winhm    );
        writeInteger(p_nm.imTopIndex);
        writeInteger(p_nm.imItemHeight);
        writeInteger(p_nm.imVisibleCount);
    }
    public void writeQapLBLayout(QapLBLayout p_nm) throws IOException
    {
        writeInteger(p_nm.imTopIndex);
        writeInteger(p_nm.imItemHeight);
        writeInteger(p_nm.imVisibleCount);
    }

    public void writeQapPGLLayout(QapPGLLayout p_nm) throws Exception
    {
        // Unlike writeQapCBLayout and writeQapPLLayout, the window handle comes last, after the
        // counts and flags.
        writeInteger(p_nm.imCurSelIndex);
        writeInteger(p_nm.imPageCount);
        writeBoolean(p_nm.fmHasSubPages);
        writeBoolean(p_nm.fmHasUpDown);
        writeQapWinHandle(p_nm.winhmUpDown);
    }
    public void writeQapPLLayout(QapPLLayout p_nm) throws Exception
    {
        writeQapWinHandle(p_nm.winhm    );
        writeInteger(p_nm.imTopIndex);
        writeInteger(p_nm.imItemHeight);
        writeInteger(p_nm.imVisibleCount);
    }
    public void writeQapSBLayout(QapSBLayout p_nm) throws IOException
    {
        // Six points in fixed order, 48 bytes in all.
        writeQapPoint(p_nm.ptmIncrArrow);
        writeQapPoint(p_nm.ptmDecrArrow);
        writeQapPoint(p_nm.ptmIncrPage);
        writeQapPoint(p_nm.ptmDecrPage);
        writeQapPoint(p_nm.ptmMinThumb);
        writeQapPoint(p_nm.ptmMaxThumb);
    }
    public void writeQapSBValues(QapSBValues p_nm) throws IOException
    {
        writeInteger(p_nm.imPos);
        writeInteger(p_nm.imMin);
        writeInteger(p_nm.imMax);
        writeInteger(p_nm.imPageSize);
        writeInteger(p_nm.imIncrement);
    }

    public void writeQapSCLLayout(QapSCLLayout p_nm) throws IOException
    {
        writeQapPoint(p_nm.ptmMinSlider);
        writeQapPoint(p_nm.ptmMaxSlider);
    }
    public void writeQapSCLValues(QapSCLValues p_nm) throws IOException
    {
        // Four ints, with imDecimal first and position and range after it.
        writeInteger(p_nm.imDecimal);
        writeInteger(p_nm.imPos);
        writeInteger(p_nm.imMin);
        writeInteger(p_nm.imMax);
    }
    public void writeQapTBLRange(QapTBLRange p_nm) throws IOException
    {
        // Start cell then end cell, each written row before column.
        writeInteger(p_nm.imStartRow);
        writeInteger(p_nm.imStartCol);
        writeInteger(p_nm.imEndRow);
        writeInteger(p_nm.imEndCol);
    }
    public void writeQapTFCharAttr(QapTFCharAttr p_nm) throws IOException
    {
        // The font name goes first as a length-prefixed string, so the two ints after it start at
        // a variable offset.
        writeString(p_nm.strmFontName);
        writeInteger(p_nm.imFontSize);
        writeInteger(p_nm.imCharAttr);
    }
    public void writeQapTFRange(QapTFRange p_nm)throws IOException
    {
        // Same shape as writeQapTBLRange, with lines in place of rows.
        writeInteger(p_nm.imStartLine);
        writeInteger(p_nm.imStartCol);
        writeInteger(p_nm.imEndLine);
        writeInteger(p_nm.imEndCol);
    }
    public void writeQapUDLayout(QapUDLayout p_nm) throws IOException
    {
        // Two rectangles in QapRect form, 32 bytes.
        writeQapRect(p_nm.rectmIncrArrow);
        writeQapRect(p_nm.rectmDecrArrow);
    }


    public void writeQapUDValues(QapUDValues p_nm)
            throws IOException
    {
        // Position, then min and max, 12 bytes.
        writeInteger(p_nm.imPos);
        writeInteger(p_nm.imMin);
        writeInteger(p_nm.imMax);
    }
    {
        // The instance initializer creates the buffer and its writer once per object; clear()
        // reuses them rather than recreating them.
        baosm = new ByteArrayOutputStream();
        dosm = new DataOutputStream(baosm);
    }
}
