/*
 * Opens a native connection and keeps the channel number it returns, then builds an input and an
 * output stream on that same channel. Callers obtain the streams through the getters and call
 * close to end the channel.
 */
package segue.io;

import java.io.IOException;

/**
 *  Provide a Java wrapper class for the C++ QapJavaexConnection class
 * <p>
 *
 */
public class QapJavaexConnection {
    QapJavaexInputStream ism;
    QapJavaexOutputStream osm;
    int imChannel = 0;

    /**
     * Default constructor initializes the input and output streams.
     * @throws IOException  May cause an IOException if it cannot create the
     *          input and output streams.
     */
    public QapJavaexConnection() throws IOException {
        // A result of -1 means the native side could not open a connection, and the constructor
        // fails before any stream is made.
        imChannel = qapJavaexConnectionNative();
        if (imChannel == -1) {
            throw new IOException();
        }

        // Both streams take the channel number, so they can only be built once it is known.
        ism = new QapJavaexInputStream(imChannel);
        osm = new QapJavaexOutputStream(imChannel);
    }

    /** Close the native connection; errors are ignored. */
    public void close () {
		LogMsg.writeln("IN Segue.io.QapJavaexConnection.close", true);

        // Any IOException from the native close is swallowed and its boolean result is not
        // checked; the two streams are not closed here.
        try {
            closeNative(imChannel);
        } 
        catch (IOException e){
        }
    }

    /**
     * Return the input stream that is the default source for communication.
     */
    public QapJavaexInputStream getInputStream() {
        return ism;
    }

    /**
     * Return the output stream that is the default destination for communication.
     */
    public QapJavaexOutputStream getOutputStream() {
        return osm;
    }

    /** Return the channel identifier for the native CWJava connection. */
    public int getChannel() {
        return imChannel;
    }

    /** 
     * Native method that does the actual initialization of the C++ QapJavaexConnection class.
     * @return Integer that is the unique channel identifier for this connection.
     */
    private native int qapJavaexConnectionNative() throws IOException;

    /** 
     * Native method that does the actual close of the native QapJavaexConnection class.
     */
    private native boolean closeNative(int channel) throws IOException;
}
