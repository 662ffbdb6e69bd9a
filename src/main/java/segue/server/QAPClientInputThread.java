/*
 * Runs as a thread for one client connection. It reads the application's registration, sends the
 * configured class info and option flags, and reads the client's reply after each write. It then
 * relays every byte the client sends to the server stream held in SilkBean. State is shared
 * through static SilkBean fields such as the waiting and sent-message flags, the server stream and
 * the app list. When the client stream ends or throws an IOException, the thread marks the client
 * disconnected. It then optionally copies the application's output streams to files, answers a
 * pending server message and unregisters the app.
 */
package segue.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * This  thread keeps reading from the input stream sent from the client application.
 * On reading OPT info it performs the necessary inits.
 * Any other input is written directly to the output stream connected to QAP.
 */
class QAPClientInputThread extends Thread
{
  InputStream is;
  OutputStream os;
  DataInputStream dis;
  DataOutputStream dos;
  QapAppInfo appInfo;
  /**
   * Byte count of the last relay read; -1 means end of stream.
   */
  int iLen = 0;

  public QAPClientInputThread( InputStream is, OutputStream os )
  {
    this.is = is;
    this.os = os;

    // The wrappers let readClientResponse parse ints, but readAppInfo reads through the raw stream
    // first.
    this.dis = new DataInputStream( is );
    this.dos = new DataOutputStream( os );
  }

  public void run()
  {
    // Relay chunk of up to 1024 bytes, forwarded with the actual count rather than the buffer
    // size.
    byte pBuffer[] = new byte[1024];

    try
    {
      // read first OPT info
      appInfo = readAppInfo( is );
      System.out.println( "App registered -  " +  appInfo.getTitle() );

      if( SilkBean.fJavaClassOpt == true )
      {
        // Each record is written and its reply read before the next record, so the client never
        // has more than one record unanswered.
        Enumeration enu = SilkBean.vClassInfo.elements();
        QapClassInfo classInfo;

        while( enu.hasMoreElements() )
        {
          classInfo = (QapClassInfo)enu.nextElement();
          classInfo.writeClassInfo( dos );
          readClientResponse( dis );
        }
      }

      if( SilkBean.fJavaOptions == true )
      {
        // Every write is followed at once by readClientResponse, which consumes an 8-byte
        // size-and-reply pair. Without that read, the reply would stay in the stream and the relay
        // loop would forward it.
        SilkBean.writeOptFlag( dos, 20004, SilkBean.iLogToFile );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20005, SilkBean.iShowAllClasses  );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20010, SilkBean.iDebugEvtQueue );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20011, SilkBean.iFilterClassDecl );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20012, SilkBean.iClientOffsetX );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20013, SilkBean.iClientOffsetY );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20009, SilkBean.iMenuTimer );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20014, SilkBean.sOptSwingVersion );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20016, SilkBean.iSetThreadSafe );
        readClientResponse( dis );

        // This is the only conditional option; when it is null, both the write and its reply read
        // are skipped.
        if( SilkBean.sOptCustomizer != null )
        {
          SilkBean.writeOptFlag( dos, 20017, SilkBean.sOptCustomizer );
          readClientResponse( dis );
        }

        SilkBean.writeOptFlag( dos, 20018, SilkBean.iOptRecordTabOnKeyPress );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20019, SilkBean.iOptIncludeInstNumber );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20020, SilkBean.iOptParentPopup2Invoker );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20021, SilkBean.iOptTreeNodeValue );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20022, SilkBean.iOptTableGetValueAt );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20023, SilkBean.iOptTreeExpandButton );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20024, SilkBean.iOptRadioList );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20025, SilkBean.iOptAWTTreeLockTimeout );
        readClientResponse( dis );
        SilkBean.writeOptFlag( dos, 20900, SilkBean.iOptionsDone );
        readClientResponse( dis );
      }

      // Reached only after registration and the option exchange finish; if they throw, this thread
      // does not set the flag.
      SilkBean.fAppStarted = true;

      // forward everything the client sends to the QAP server stream
      for(;;)
      {
        try
        {
          iLen = dis.read( pBuffer );
        }
        catch( InterruptedIOException iie )
        {
          SilkBean.logQapMsgln( "Interrupted IO Exception" );
          // The read is retried once; a second InterruptedIOException is itself an IOException and
          // takes the disconnect path.
          iLen = dis.read( pBuffer );
        }

        // End of stream becomes an IOException so that disconnection is handled in one place.
        if( iLen == -1 )
          throw new IOException();

        // Cleared whenever the client sends data, so the disconnect handler replies to the server
        // only if no chunk arrived since the flag was last set.
        SilkBean.fSentMsg = false;

        // A chunk is dropped while an option reply is awaited or when no server stream exists;
        // dropping also clears the wait, so one chunk is discarded per wait.
        if( SilkBean.fWaitingForOPTResponse == false &&
            SilkBean.serverOS != null )
        {
          SilkBean.serverOS.write( pBuffer, 0, iLen );
        }
        else
        {
          SilkBean.fWaitingForOPTResponse = false;
        }
      }
    }
    catch( IOException e )
    {
      SilkBean.fClientDisconnected = true;

      System.out.println( "ClientThread: Application disconnected " );

      if( SilkBean.fLogOutput == true )
      {
        logAppOutStream();
        logAppErrStream();
      }

      if( SilkBean.fSentMsg == true )
      {
        sendResponse( SilkBean.serverOS );
        SilkBean.logQapMsgln( "Send disconnected response" );
      }

      // Removes the entry that readAppInfo added to the shared list.
      SilkBean.vAppInfo.removeElement( appInfo );
      return;
    }
    catch( Exception e )
    {
      System.out.println( "ClientThread: Exception -> " + e );
      e.printStackTrace();
    }
  }

  public void logAppErrStream()
  {
    // The name depends on the port, so port 4711 gives SilkBean_4711.err. Append mode keeps text
    // from earlier sessions.
    String fileName = "SilkBean_" + SilkBean.iPort + ".err";
    FileOutputStream fg = null;

    try
    {
      fg = new FileOutputStream( fileName, true );
    }
    catch( Exception ioe )
    {
      SilkBean.logQapMsgln( "logAppErrStream : " + ioe );
    }

    int bytes;
    try
    {
      // Copies one byte at a time until the application stream reports end of stream.
      while( (bytes = SilkBean.AppErrStream.read() ) != -1 )
      {
        fg.write( bytes );
      }

      fg.close();
    }
    catch( Exception e )
    {
      SilkBean.logQapMsgln( "logAppErrStream : " + e );
    }
  }

  public void logAppOutStream()
  {
      // Same as logAppErrStream, but copies AppOutStream into a .out file.
      String fileName = "SilkBean_" + SilkBean.iPort + ".out";
      FileOutputStream fg = null;

      try
      {
        fg = new FileOutputStream( fileName, true );
      }
      catch( Exception ioe )
      {
        SilkBean.logQapMsgln( "logAppOutput : " + ioe );
      }

      int bytes;
      try
      {
        while( (bytes = SilkBean.AppOutStream.read() ) != -1 )
        {
          fg.write( bytes );
        }

        fg.close() ;
      }
      catch( Exception e )
      {
        SilkBean.logQapMsgln( "logAppOutput : " + e );
      }
  }

  public void readClientResponse( DataInputStream dis ) throws Exception
  {
    int iSize, iResp;

    // Consumes exactly two ints, a size and a reply code, and only logs them.
    iSize = dis.readInt();
    iResp = dis.readInt();
    SilkBean.fWaitingForOPTResponse = false;

    SilkBean.logQapMsgln( "Size " + iSize + " ClientResponse: " + iResp);
  }

  public void sendResponse( DataOutputStream dos )
  {
      // With no server stream there is nothing to answer.
      if( dos == null )
        return;

      try
      {
        // packet header, then response
        SilkBean.writeBigEndian( 4, dos );
        SilkBean.writeBigEndian( 1, dos );
      }
      catch( IOException ioe )
      {
        System.out.println("sendResponse: " + ioe);
      }
  }

  public QapAppInfo readAppInfo( InputStream is ) throws Exception
  {
    // The app is added to the shared vAppInfo list only after construction returns, so a failed
    // read registers nothing.
    QapAppInfo app = new QapAppInfo( is, os );

    SilkBean.vAppInfo.addElement( app );

    return app;
  }
}
