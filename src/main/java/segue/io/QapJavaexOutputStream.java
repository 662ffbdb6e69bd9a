/*
 * Writes bytes to a native channel. The constructor binds the channel and initialises the native
 * stream, and single bytes and byte ranges each go through one native call. writeInt4 splits an
 * integer into four big-endian bytes, in the order QapJavaexInputStream.readInt4 reassembles them,
 * and flush passes to the native flush. close ignores native errors.
 */
package segue.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  Provide a Java wrapper class for the C++ QapJavaexOutputStream class
 * <p>
 *
 */
public class QapJavaexOutputStream extends OutputStream {
    int imChannel;

    /**
     * Default constructor.
     * @param  channel  The channel identifier for the associated JNI communication.
     * @throws IOException  May cause an IOException if it cannot create the Native
     *          CWJava output stream.
     */
    public QapJavaexOutputStream(int channel) throws IOException {
        // Every later native write and flush call uses this channel number.
        imChannel = channel;
        qapJavaexOutputStreamNative();
    }

    /** 
     * Close the native output stream. Errors are ignored since the stream is closing.
     */
    public void close()throws IOException {
        try {
            closeNative();
        } catch (IOException e){
        }
    }

    /**
     * Write one byte of data back to the CWJava connection.
     * @param  data  The byte of data to write to CWJava.
     */
    public void write(int data) throws IOException {
        // No masking is done here; the int is passed unchanged to the native call.
        writeNative(imChannel, data);
    }

    /**
     * Write one integer to the CWJava connection.
     * @param data  Return reply for the executed Guide Action on the CWJava connection.
     * @throws IOException  May cause an IOException when it tries to write the data.
     */
    public void writeInt4(int data) throws IOException {
        // Highest byte first: 300 becomes 0x00, 0x00, 0x01, 0x2C, and -1 becomes four 0xFF bytes;
        // the unsigned shift and the mask keep each value within 0 to 255.
        write((data >>> 24) & 0xFF);
        write((data >>> 16) & 0xFF);
        write((data >>>  8) & 0xFF);
        write((data >>>  0) & 0xFF);
    }

    /**
     * Write an array of bytes to the CWJava connection.
     * @param data  The array to store all the reply data for the executed Guide Action.
     * @throws IOException  May cause an IOException when it tries to write the data.
     */
    public void write(byte data[], int init, int len) throws IOException {
        // Replaces OutputStream's byte-by-byte default with one native call; the inherited
        // write(byte[]) form also ends up here, with init 0 and the full array length.
        writeByteArrayNative(imChannel, data, init, len);
    }

    /**
     * Flush the output stream to the java connection pipe.
     *
     * @exception IOException  If an I/O error has occurred.
     */
    public void flush()throws IOException {
        flushNative(imChannel);
    }

    /** 
     * Native method that does the actual initialization of the C++ QapJavaexOutputStream class.
     */
    private native void qapJavaexOutputStreamNative() throws IOException;

    /** 
     * Native method that does the actual close of the C++ QapJavaexOutputStream class.
     */
    private native void closeNative() throws IOException;

    /**
     * Native method that will write one byte of data to the native CWJava connection.
     * @param  channel  The unique identifier for this CWJava connection.
     * @param  data  The byte of data to write to CWJava.
     */
    private native void writeNative(int channel, int data) throws IOException;

    /**
     * Native method that will write an array of bytes to the native CWJava connection.
     * @param channel  The unique identifier for this CWJava connection.
     * @param data  Byte array of data to write to CWJava.
     */
    private native void writeByteArrayNative(int channel, byte[] data, int init, int len) throws IOException;

    /**
     * Native method that will flush the data that has been written to the native CWJava connection.
     * @param channel  The unique identifier for this CWJava connection.
     */
    private native void flushNative(int channel) throws IOException;
}
