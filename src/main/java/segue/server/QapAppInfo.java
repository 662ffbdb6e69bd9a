/*
 * Holds one registered application's description together with its connection streams. The
 * constructor parses the registration record from the client's input stream in a fixed order.
 * writeQapAppInfo writes the same fields in the same order, minus the leading buffer size, so the
 * two must change together. QAPServerInputThread uses the stored streams to forward requests and
 * push options to this application.
 */
package segue.server;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QapAppInfo 
{
	private InputStream	imIStream;
	private OutputStream imOStream;
	private boolean fRecording;
	private boolean fTracking;
	/**
	 * Read first from the record and reported only through getBufSize; writeQapAppInfo does not
	 * write it back.
	 */
	private int	iBufferSize;
	private int iWinHandleCount;
	private int iGuiType;
	private int iUser1;
	private int iUser2;
	private int iUser3;
	private int iUser4;
	private int iLevel;
	/**
	 * Compared with the hash code in a window-handle request to pick this application as the
	 * forwarding target.
	 */
	private int iHashCode;
	private String sTitle;
	private int iCtrlType;
	private int iMenuType;
	private int iWinType;
	private int iMenuItem;
	private int iFlags;
	private String sClass;
	private String sTLClass;
	private String sText;
	private String sID;
	private Rectangle rectLoc;
	private Point ptMoc;
	private int iThreadID;
		
	/**
	 * Strings are a length int followed by two-byte chars; a rectangle is four ints and a point
	 * two. On a read error the remaining fields keep their defaults, and the streams are still
	 * stored.
	 */
	public QapAppInfo(InputStream iStream, OutputStream oStream)
	{
		DataInputStream in = new DataInputStream(iStream);
		
		try
		{
			iBufferSize = in.readInt();
			iGuiType 	= in.readInt();
			iUser1 		= in.readInt();
			iUser2 		= in.readInt();
			iUser3 		= in.readInt();
			iUser4 		= in.readInt();
			iLevel 		= in.readInt();
			iHashCode 	= in.readInt();
			sTitle 		= readString(in);
			iCtrlType 	= in.readInt();
			iMenuType	= in.readInt();
			iWinType	= in.readInt();
			iMenuItem	= in.readInt();
			iFlags 		= in.readInt();
			sClass 		= readString(in);
			sTLClass 	= readString(in);
			sText 		= readString(in);
			sID 		= readString(in);
			rectLoc 	= readRect(in);
			ptMoc 		= readPoint(in);
			
			// Skip whatever is still available.
			in.skipBytes(in.available()); 			
			
			
		}
		catch (IOException E) 
		{	
			System.out.println("QapAppInfo: "+E);
		}
		
		imIStream	= iStream;
		imOStream	= oStream;
	}
	
	public int getBufSize()
	{
		return iBufferSize;
	}
	
	public String readString(DataInputStream dis)
	throws IOException
	{
		StringBuffer sb = new StringBuffer();
		int			 iLen;
		
		iLen = dis.readInt();				
		for (int i = 0; i < iLen; i++)
		{
			sb.append(dis.readChar());
		}
		return sb.toString();
	}
	
	public Point readPoint(DataInputStream dis)
	throws IOException
	{
		int iX = dis.readInt();
		int iY = dis.readInt();
		return new Point(iX, iY);
	}
	
	public Rectangle readRect(DataInputStream dis)
	throws IOException
	{
		int iX = dis.readInt();
		int iY = dis.readInt();
		int iW = dis.readInt();
		int iH = dis.readInt();
		
		return new Rectangle(iX, iY, iW, iH);
	}
	
	/**
	 * Returns sText, the same field setTitle writes; the separately read sTitle is what
	 * writeQapAppInfo sends in the title position.
	 */
	public String getTitle()
	{
		return sText;
	}
	
	public void setTitle(String sTitle)
	{
		this.sText = sTitle;
	}
	
	public int getHashCode()
	{
		return iHashCode;
	}
	
	public InputStream getInputStream()
	{
		return imIStream;
	}
	
	public OutputStream getOutputStream()
	{
		return imOStream;
	}
	
	/**
	 * Follows the constructor's field order after the buffer size. A write error stops the record
	 * and is only printed.
	 */
	public void writeQapAppInfo(DataOutputStream dOut)
	{
		try
		{
			dOut.writeInt(iGuiType);	
			dOut.writeInt(iUser1);	
			dOut.writeInt(iUser2);
			dOut.writeInt(iUser3);
			dOut.writeInt(iUser4);
			dOut.writeInt(iLevel);
			dOut.writeInt(iHashCode);
			writeString(dOut, sTitle);
			dOut.writeInt(iCtrlType);
			dOut.writeInt(iMenuType);
			dOut.writeInt(iWinType);
			dOut.writeInt(iMenuItem);
			dOut.writeInt(iFlags);
			writeString(dOut,this.sClass);
			writeString(dOut,this.sTLClass);
			writeString(dOut,this.sText);
			writeString(dOut,this.sID); 
			writeRect(dOut,this.rectLoc);
			writePoint(dOut,this.ptMoc);
		}
		catch (IOException E) 
		{
			System.out.println("writeAppInfo: "+E);
		}
	}
	
	/**
	 * Writes the char count and then two bytes per char, the layout readString reads back.
	 */
	public void writeString(DataOutputStream dOut, String s)
	{
		try
		{
			dOut.writeInt(s.length());	
			dOut.writeChars(s);		
		}
		catch (IOException E) 
		{
			System.out.println("writeAppInfo->writeString: "+E);
		}
	}
	
	public void writePoint(DataOutputStream dOut, Point p)
	{
		try
		{
			dOut.writeInt(p.x);
			dOut.writeInt(p.y);
		}
		catch (IOException E) 
		{
			System.out.println("writePoint->writeString: "+E);
		}
	}
	
	public void writeRect(DataOutputStream dOut, Rectangle r)
	{
		try
		{
			dOut.writeInt(r.x);
			dOut.writeInt(r.y);
			dOut.writeInt(r.width);
			dOut.writeInt(r.height);
		}
		catch (IOException E) 
		{
			System.out.println("writePoint->writeRect: "+E);
		}
	}
}
