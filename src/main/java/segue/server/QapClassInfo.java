/*
 * Holds one class entry read from a stream and writes it back with the buffer size and service
 * type in front. The constructor reads an int length, that many chars, then an int flag.
 * writeClassInfo writes buffer size, service type, the name as a length plus chars, then the flag.
 */
package segue.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class QapClassInfo {
	private int imBufferSize;
	private int imServiceType;
	private StringBuffer imClass;
	private int imClassFlag;
	
	public QapClassInfo(DataInputStream ds, int bufsize, int service) {
		imClass = new StringBuffer();
		char ch;
		int len;
		try {
			len = ds.readInt();
			for (int i = 0; i < len; i++) {
				ch = ds.readChar();
				imClass.append(ch);
			}
			imClassFlag = ds.readInt();
		} catch (IOException e) {
			System.out.println("QapClassInfo: " + e);
		}
		imBufferSize = bufsize;
		imServiceType = service;
	}
	
	public void writeClassInfo(DataOutputStream ds) {
		try {
			ds.writeInt(imBufferSize);
			ds.writeInt(imServiceType);
			writeString(ds, imClass.toString());
			ds.writeInt(imClassFlag);
		} catch (IOException e) {
			System.out.println("writeClassInfo: " + e);
		}
	}
	
	private void writeString(DataOutputStream ds, String s) {
		try {
			ds.writeInt(s.length());
			ds.writeChars(s);
		} catch (IOException e) {
			System.out.println("writeAppInfo->writeString: " + e);
		}
	}
}
