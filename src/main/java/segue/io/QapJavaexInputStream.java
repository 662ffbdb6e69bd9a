/*
 * Reads bytes from a native channel. The constructor binds the channel number and initialises the
 * native stream, and read fetches single bytes, looping while the native side gives -2. readInt4
 * builds a big-endian integer from four reads, and readFully fills a whole array in one blocking
 * native call. available and close hide native errors from the caller.
 */
package segue.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 *  Provide a Java wrapper class for the C++ QapJavaexInputStream class
 * <p>
 *
 */
public class QapJavaexInputStream extends InputStream {
    int imChannel;

    /**
     * Default constructor.
     * @param  channel  The channel identifier for the associated JNI communication.
     * @throws IOException  May cause an IOException if it cannot create the Native
     *          CWJava input stream.
     */
    public QapJavaexInputStream(int channel) throws IOException {
        imChannel = channel;
        qapJavaexInputStreamNative();
    }

    /** 
     * Close the native input stream. Errors are ignored since the stream is closing.
     */
    public void close() throws IOException {
        try {
            closeNative();
        } catch (IOException e){
        }
    }

    /** Returns how much data is available in the input stream. */
    public int available()throws IOException {
        // Native errors and negative counts are both reported as 0, so callers never see a failure
        // from this method.
        int iReturn = 0;

        try {
            iReturn = availableNative(imChannel);
        }  catch (IOException e){
        }

        if (iReturn < 0) {
            iReturn = 0;
        }
        return iReturn;
    }

    /** Read and return a byte of data from the input stream; -2 from the native side means retry. */
    public int read() throws IOException {
        // The native read gives a byte value, -1 at end of data, or -2, and the loop repeats only
        // on -2. The EOFException raised for -1 is caught below, and since iReturn is then -1 the
        // method returns -1, as InputStream requires at end of stream. Any other IOException is
        // logged and rethrown.
        int iReturn = 0;
        try {
            while (true) {
                iReturn = readNative(imChannel);
                if (iReturn == -1) {
                    throw new EOFException();
                }
                else if (iReturn != -2) {
                    return iReturn;
                }
            }
        }  catch (IOException e){
            LogMsg.writeln(new StringBuffer()
                    .append("readInt threw IOException").append(e.getMessage()).toString(), true);
            // Only the end-of-data case is swallowed; a native failure on the first call leaves
            // iReturn at 0, so it is rethrown.
            if (iReturn != -1) {
                throw e;
            }
        }
        return iReturn;
    }

    /** Read and return an integer of data from the input stream. */
    public int readInt4() throws IOException {
        int 	ch1 = read();
        int 	ch2 = read();
        int 	ch3 = read();
        int 	ch4 = read();
        // Each read yields 0 to 255 or -1, so the OR of the four is negative only if one of them
        // hit end of data.
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }

        // Big-endian: the bytes 0x00, 0x00, 0x01, 0x2C give 256 + 44 = 300.
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
    }

    /**
     * Read an array of bytes from the input stream.  This method will
     * block until all the data has arrived.
     * @param  data  The array to store the data in.
     */
    public void readFully(byte data[]) throws IOException {
        // Goes straight to the native side and never through read, so the -2 looping and -1
        // handling above do not apply here.
        readFullyNative(imChannel, data);
    }

   /** 
     * Native method that does the actual initialization of the C++ QapJavaexInputStream class.
     */
    private native void qapJavaexInputStreamNative() throws IOException;

    /** 
     * Native method that does the actual close of the C++ QapJavaexInputStream class.
     */
    private native void closeNative() throws IOException;

    /**
     * Native method that will return how much data is available to be read.
     * @param  channel  The unique identifier for this CWJava connection.
     */
    private native int availableNative(int channel) throws IOException;

    /**
     * Native method that will read the one next byte of data.
     * @param channel  The unique identifier for this CWJava connection.
     * @return Integer value that is the byte of data read from CWJava.
     */
    private native int readNative(int channel) throws IOException;

    /**
     * Native method that will read all the bytes of data from CWJava.  It will block
     * until all the data has arrived.
     * @param channel  The unique identifier for this CWJava connection.
     * @param data  Byte array to store the data in.
     */
    private native void readFullyNative(int channel, byte[] data) throws IOException;
}
