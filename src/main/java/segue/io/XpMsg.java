/*
 * Holds the byte codes for message types and data types, and the short flags, used by the message
 * protocol. The class is package-private, and XpMsgIn extends it to share these constants.
 */
package segue.io;

/**
  * Message type and data type codes of the message protocol.
  *
  */
class XpMsg {
	//
	// Message Types
	//
	static final byte XPMSG_HEADER_LEN_1 = 0x01;
	static final byte XPMSG_HEADER_LEN_2 = 0x03;

	/**
	 * XPMSG_ABORT has the same value as XPMSG_HEADER_LEN_1, so a code from these groups can only
	 * be told apart by where it is used.
	 */
	static final byte XPMSG_NULL         = 0x00;
	static final byte XPMSG_ABORT        = 0x01;
	static final byte XPMSG_T_REQUEST    = 0x0a;
	static final byte XPMSG_T_RESPONSE   = 0x0b;
	static final byte XPMSG_AGT_REQUEST  = 0x14;
	static final byte XPMSG_AGT_RESPONSE = 0x15;
	static final byte XPMSG_AGT_PRINT    = 0x16;
	static final byte XPMSG_AGT_RECORD   = 0x17;
	static final byte XPMSG_AGT_TRACK_DECL    = 0x18;
	static final byte XPMSG_AGT_TRACK_LOC     = 0x19;
	static final byte XPMSG_AGT_TRACK_TAG     = 0x1A;
	static final byte XPMSG_AGT_TRACK_WIN     = 0x1B;
	static final byte XPMSG_AGT_FAULT_TRAP    = 0x1C;
	static final byte XPMSG_APP_REGISTER      = 0x1E;
	static final byte XPMSG_APP_UNREGISTER    = 0x1F;
	static final byte XPMSG_APP_ROUTEFUN      = 0x20;
	static final byte XPMSG_APP_ADDGUIFUNC    = 0x21;
	static final byte XPMSG_APP_DELGUIFUNC    = 0x22;
	static final byte XPMSG_APP_REQUEST       = 0x23;
	static final byte XPMSG_APP_RESPONSE      = 0x24;
	static final byte XPMSG_AGT_WINCRE        = 0x28;
	static final byte XPMSG_AGT_WINREM        = 0x29;
	static final byte XPMSG_APP_MAPCLASS      = 0x32;
	static final byte XPMSG_APP_ADDSRVCGROUP  = 0x33;
	static final byte XPMSG_APP_ADDSRVC       = 0x34;
	static final byte XPMSG_APP_USERFUNFLAGS  = 0x35;
	static final byte XPMSG_APP_REG_BEGIN     = 0x36;
	static final byte XPMSG_APP_REG_END       = 0x37;
	static final byte XPMSG_APP_ASST_RECORD   = 0x38;

	/**
	 * 0x80 lies outside the byte range, so the cast stores it as -128; any comparison with a byte
	 * read from a stream must use that signed value.
	 */
	static final byte XPMSG_STATUS       = (byte) 0x80;

	static final byte XPT_UNSET   = 0x3f;
	static final byte XPT_VOID    = 0x56;
	static final byte XPT_NULL    = 0x4E;
	static final byte XPT_TYPED_NULL = 0x6E;

	static final byte XPT_BOOLEAN = 0x42;
	static final byte XPT_INTEGER = 0x49;
	static final byte XPT_CHAR    = 0x63;
	static final byte XPT_SHORT   = 0x73;
	static final byte XPT_INT     = 0x69;
	static final byte XPT_LONG    = 0x6c;
	/**
	 * Each unsigned code is its signed counterpart with the 0x80 bit set: XPT_CHAR 0x63 | 0x80 =
	 * 0xe3, which as a byte holds -29.
	 */
	static final byte XPT_UCHAR   = (byte) 0xe3;
	static final byte XPT_USHORT  = (byte) 0xf3;
	static final byte XPT_UINT    = (byte) 0xe9;
	static final byte XPT_ULONG   = (byte) 0xec;
	static final byte XPT_REAL    = 0x52;
	static final byte XPT_FLOAT   = 0x66;
	static final byte XPT_DOUBLE  = 0x64;
	static final byte XPT_STRING  = 0x53;
	static final byte XPT_LIST    = 0x4C;

	static final byte XPT_WINDOW    = 0x57;
	static final byte XPT_WINCHILD  = 0x77;

	static final byte XPT_WINDECL   = 0x44;
	static final byte XPT_SIZE      = 0x5a;
	static final byte XPT_DATETIME  = 0x58;
	static final byte XPT_DATE      = 0x78;
	static final byte XPT_TIME      = 0x54;
	static final byte XPT_ENUM      = 0x45;

	static final byte XPT_LISTOPEN  = 0x7b;
	static final byte XPT_LISTCOMMA = 0x2c;
	static final byte XPT_LISTCLOSE = 0x7d;

	/**
	 * As shorts, -0x4000 is -16384 (0xC000 in 16 bits) and -0x8000 is -32768 (0x8000), the
	 * smallest short value.
	 */
	static final short XPMSG_NO_RESPONSE  = -0x4000;
	static final short XPMSG_ASYNC        = -0x8000;

	static final byte FL_RAISE        = 0x01;
}
