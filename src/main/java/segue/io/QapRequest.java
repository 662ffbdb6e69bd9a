/*
 * Decodes one incoming request from an XpMsgIn stream into a service ID, a GUI type and an ordered
 * list of argument objects. The constructor reads the service ID first and looks up its row in the
 * static guiFuncs table with findRequestSpec. That row lists how many parameters follow and the
 * type code of each one. readParameter then decodes each parameter in that order and appends it to
 * vmArgsIn, and it updates imGuiType whenever a non-null window handle is read. The public
 * constants give the service IDs, attribute bit masks, scope selectors and result codes, and the
 * package-private PT_ constants give the parameter type codes the table refers to.
 */
package segue.io;

import segue.qaplang.Qap4TestTypeException;
import segue.qaplang.QapWinHandle;
import segue.util.QapVector;

// QapRequest Class -
// This class stores an internal representation of an incoming request.
public class QapRequest {

  // GUI Types
  // ---------
  public static final int GUI_AWT = 0x0000;
  /**
   * The constructor sets imGuiType to 0 before reading any parameter, which equals GUI_AWT, so a
   * request carrying no window handle, or only null handles, reports GUI_AWT.
   */
  public static final int GUI_SWT = 0x0001;
  /**
   * GUI_MAX is one past the highest GUI type (0x0001 + 1 = 2), which matches the two types
   * declared above, so it can serve as an exclusive upper bound or as an array length indexed by
   * GUI type.
   */
  public static final int GUI_MAX = 0x0002; // # of supported GUI-Types

  // -----------
  // Service-IDs
  // -----------
  public static final int ST_CHK_GETSTATE = 1001;

  /**
   * Service IDs are grouped in numeric blocks per family, here 2001 to 2011 for the CB family. A
   * service ID read by the constructor must have a row in guiFuncs, or findRequestSpec throws and
   * no parameters are read.
   */
  public static final int ST_CB_ENUMITEMS = 2001;
  public static final int ST_CB_GETATTR = 2002;
  public static final int ST_CB_GETCOUNT = 2003;
  public static final int ST_CB_GETITEMATTR = 2004;
  public static final int ST_CB_GETITEMRECT = 2005;
  public static final int ST_CB_GETITEMTEXT = 2006;
  public static final int ST_CB_GETLAYOUT = 2007;
  public static final int ST_CB_GETTEXT = 2008;
  public static final int ST_CB_SELECTTEXT = 2009;
  public static final int ST_CB_SELECT = 2010;
  public static final int ST_CB_SETTEXT = 2011;

  /**
   * The CBA values are distinct powers of two, so several attributes combine in one int by bitwise
   * OR and are tested with AND; for example, CBA_DROP_DOWN | CBA_KEEP_PRESSED gives 0x0009.
   */
  public static final int CBA_DROP_DOWN = 0x0001;
  public static final int CBA_LEFT_ARROW = 0x0002;
  public static final int CBA_RIGHT_ARROW = 0x0004;
  public static final int CBA_KEEP_PRESSED = 0x0008;

  /**
   * Item attributes use their own mask family, separate from the CBA control attributes, so both
   * may use bit 0x0001 without conflict.
   */
  public static final int CBIA_SELECTED = 0x0001;

  /**
   * The guiFuncs row for this ID reads an int first and then event info, and the event-info
   * decoder is handed that already-read int.
   */
  public static final int ST_EVT_GENERATE = 2501;

  /**
   * The LB block runs from 3001 to 3009; ST_LB_GETITEMTEXT and ST_LB_SELECT each take a handle
   * plus two ints.
   */
  public static final int ST_LB_ENUMITEMS = 3001;
  public static final int ST_LB_GETATTR = 3002;
  public static final int ST_LB_GETCOUNT = 3003;
  public static final int ST_LB_GETITEMATTR = 3004;
  public static final int ST_LB_GETITEMRECT = 3005;
  public static final int ST_LB_GETITEMTEXT = 3006;
  public static final int ST_LB_GETLAYOUT = 3007;
  public static final int ST_LB_SELECT = 3008;
  public static final int ST_LB_SHOWITEM = 3009;

  /**
   * Seven single-bit LBA flags from 0x0001 to 0x0040, which can be ORed together in one attribute
   * word.
   */
  public static final int LBA_SINGLE_SELECT = 0x0001;
  public static final int LBA_EXTEND_SELECT = 0x0002;
  public static final int LBA_MULTIPLE_SELECT = 0x0004;
  public static final int LBA_HAST_TEXT = 0x0008;
  public static final int LBA_SINGLE_TOGGLE = 0x0010;
  public static final int LBA_VARIABLE_HEIGHT = 0x0020;
  public static final int LBA_CAN_SELECT = 0x0040;

  public static final int LBIA_SELECTED = 0x0001;

  /**
   * The LV block runs from 3501 to 3513; ST_LV_GETITEMRECT and ST_LV_SETITEMTEXT are the only rows
   * in this block with four parameters.
   */
  public static final int ST_LV_ENUMITEMS = 3501;
  public static final int ST_LV_GETATTR = 3502;
  public static final int ST_LV_GETCOUNT = 3503;
  public static final int ST_LV_GETCOLUMNCOUNT = 3504;
  public static final int ST_LV_GETCOLUMNNAME = 3505;
  public static final int ST_LV_GETITEMATTR = 3506;
  public static final int ST_LV_GETITEMRECT = 3507;
  public static final int ST_LV_GETITEMTEXT = 3508;
  public static final int ST_LV_GETTITLE = 3509;
  public static final int ST_LV_GETVIEWSTATE = 3510;
  public static final int ST_LV_SHOWITEM = 3511;
  public static final int ST_LV_SETCHECK = 3512;
  public static final int ST_LV_SETITEMTEXT = 3513;

  /**
   * The LVA flags are single bits, like the other attribute families, so they can be combined.
   */
  public static final int LVA_SINGLE_SELECT = 0x0001;
  public static final int LVA_EXTEND_SELECT = 0x0002;
  public static final int LVA_MULTIPLE_SELECT = 0x0004;
  public static final int LVA_SINGLE_TOGGLE = 0x0008;

  public static final int LVIA_SELECTED = 0x0001;
  public static final int LVIA_EDITABLE = 0x0002;

  /**
   * The LVIR region selectors are consecutive codes starting at 0 and are compared for equality,
   * because LVIR_ENTIRE is 0 and could never be detected with a bitwise AND test.
   */
  public static final int LVIR_ENTIRE = 0x0000;
  public static final int LVIR_ICON = 0x0001;
  public static final int LVIR_TEXT = 0x0002;

  /**
   * The view-state codes are consecutive values 0 to 3, with LVIR_DETAILS supplying the value 3.
   */
  public static final int LVV_ICON = 0x0000;
  public static final int LVV_SMALL_ICON = 0x0001;
  public static final int LVV_LIST = 0x0002;
  public static final int LVIR_DETAILS = 0x0003;

  /**
   * ST_OBJ_CALLMETHOD carries five parameters: a handle, a string, a PT_QAPDATA payload and two
   * ints.
   */
  public static final int ST_OBJ_ENUMMETHODS = 3801;
  public static final int ST_OBJ_CALLMETHOD = 3802;

  /**
   * The PGL block runs from 4001 to 4015, and its SWT-specific IDs 4010 to 4015 continue the same
   * numbering. This keeps their guiFuncs rows directly after the other PGL rows in sorted order.
   */
  public static final int ST_PGL_ENUMITEMS = 4001;
  public static final int ST_PGL_GETSELINDEX = 4002;
  public static final int ST_PGL_GETPAGECOUNT = 4003;
  public static final int ST_PGL_GETATTR = 4004;
  public static final int ST_PGL_GETITEMTEXT = 4005;
  public static final int ST_PGL_GETSTATUSTEXT = 4006;
  public static final int ST_PGL_GETITEMRECT = 4007;
  public static final int ST_PGL_SELECTITEM = 4008;
  public static final int ST_PGL_GETLAYOUT = 4009;
  public static final int ST_PGL_SWT_SELECT = 4010;
  public static final int ST_PGL_SWT_GETCONTENT = 4011;
  public static final int ST_PGL_SWT_FINDPAGE = 4012;
  public static final int ST_PGL_SWT_GETITEMLAYOUT = 4013;
  public static final int ST_PGL_SWT_GETLAYOUT = 4014;
  public static final int ST_PGL_SWT_REC_MOUSEEVENT = 4015;

  /**
   * PGLA attributes are single bits and can be combined.
   */
  public static final int PGLA_HAS_SUBPAGES = 0x0001;
  public static final int PGLA_HAS_UPDOWN = 0x0002;
  public static final int PGLA_HAS_STATUSLINE = 0x0004;

  /**
   * PGLI values are sequential selector codes rather than bits, since PGLI_GETALL is 0.
   */
  public static final int PGLI_GETALL = 0x0000;
  public static final int PGLI_GETPAGEINFO = 0x0001;
  public static final int PGLI_GETCURSELINDEX = 0x0002;

  public static final int PGLT_ITEM = 0x0000;
  public static final int PGLT_STATUS = 0x0001;

  /**
   * The PL block runs from 5001 to 5008, with the same row shapes as the matching LB and CB
   * services.
   */
  public static final int ST_PL_ENUMITEMS = 5001;
  public static final int ST_PL_GETATTR = 5002;
  public static final int ST_PL_GETCOUNT = 5003;
  public static final int ST_PL_GETITEMATTR = 5004;
  public static final int ST_PL_GETITEMRECT = 5005;
  public static final int ST_PL_GETITEMTEXT = 5006;
  public static final int ST_PL_GETLAYOUT = 5007;
  public static final int ST_PL_SELECT = 5008;

  /**
   * PLA attribute bits, combinable with OR.
   */
  public static final int PLA_LEFT_ARROW = 0x0001;
  public static final int PLA_RIGHT_ARROW = 0x0002;
  public static final int PLA_KEEP_PRESSED = 0x0004;

  public static final int PLIA_SELECTED = 0x0001;

  /**
   * ST_PROP_SETVALUE sends its value as PT_QAPDATA, which readParameter decodes with readQapData.
   */
  public static final int ST_PROP_ENUMITEMS = 6001;
  public static final int ST_PROP_GETVALUE = 6002;
  public static final int ST_PROP_SETVALUE = 6003;

  /**
   * PRC result codes are sequential from 0 to 5, with PRC_SUCCESS at 0, so they are compared for
   * equality and not masked.
   */
  public static final int PRC_SUCCESS = 0;
  public static final int PRC_IS_NULL = 1;
  public static final int PRC_NOT_FOUND = 2;
  public static final int PRC_READ_ONLY = 3;
  public static final int PRC_TYPE_MISMATCH = 4;
  public static final int PRC_RAISED_ERROR = 5;

  /**
   * ST_PB_DROPDOWN takes only a window handle.
   */
  public static final int ST_PB_GETATTR = 7001;
  public static final int ST_PB_DROPDOWN = 7002;

  public static final int PBA_DEFAULT = 0x0001;
  public static final int PBA_INDETERMINATE = 0x0002;
  public static final int PBA_PRESSED = 0x0004;

  /**
   * ST_RB_GETSTATE, like ST_CHK_GETSTATE, takes a single window handle.
   */
  public static final int ST_RB_GETSTATE = 8001;

  /**
   * The SB block; only ST_SB_SETPOSITION takes an argument besides the handle, an int.
   */
  public static final int ST_SB_GETATTR = 8501;
  public static final int ST_SB_GETLAYOUT = 8502;
  public static final int ST_SB_GETVALUES = 8503;
  public static final int ST_SB_SETPOSITION = 8504;

  /**
   * SBA attribute bits.
   */
  public static final int SBA_VERTICAL = 0x0001;
  public static final int SBA_HASTHUMB = 0x0002;

  /**
   * The SCL block has three handle-only services.
   */
  public static final int ST_SCL_GETATTR = 9001;
  public static final int ST_SCL_GETLAYOUT = 9002;
  public static final int ST_SCL_GETVALUES = 9003;

  /**
   * SCA attribute bits, combinable with OR.
   */
  public static final int SCA_VERTICAL = 0x0001;
  public static final int SCA_REVERSED = 0x0002;
  public static final int SCA_SWAP_KEYS = 0x0004;

  /**
   * The TBL block runs from 10001 to 10020. ST_TBL_ENUMITEMS and ST_TBL_SETSELRANGE carry a
   * PT_QAPTBLRANGE, which is decoded with readTBLRange.
   */
  public static final int ST_TBL_ENUMITEMS = 10001;
  public static final int ST_TBL_GETATTR = 10002;
  public static final int ST_TBL_GETCELLATTR = 10003;
  public static final int ST_TBL_GETCELLRECT = 10004;
  public static final int ST_TBL_GETCELLTEXT = 10005;
  public static final int ST_TBL_GETCOLCOUNT = 10006;
  public static final int ST_TBL_GETCOLNAME = 10007;
  public static final int ST_TBL_GETCURRENTCOL = 10008;
  public static final int ST_TBL_GETCURRENTROW = 10009;
  public static final int ST_TBL_GETROWCOUNT = 10010;
  public static final int ST_TBL_GETROWNAME = 10011;
  public static final int ST_TBL_GETSELRANGE = 10012;
  public static final int ST_TBL_SETSELRANGE = 10013;
  public static final int ST_TBL_SHOWCELL = 10014;
  public static final int ST_TBL_SETCELLFOCUS = 10015;
  public static final int ST_TBL_SETCELLVALUE = 10016;
  public static final int ST_TBL_GETVISIBLEROWCOUNT = 10017;
  public static final int ST_TBL_SELECTROW = 10018;
  public static final int ST_TBL_SELECTCOL = 10019;
  public static final int ST_TBL_UPDATETOPINDEX = 10020;

  /**
   * TBLA selection-mode bits.
   */
  public static final int TBLA_SINGLE_SELECT = 0x0001;
  public static final int TBLA_EXTEND_SELECT = 0x0002;
  public static final int TBLA_MULTIPLE_SELECT = 0x0004;

  /**
   * TSCF flags are single bits, so a caller can combine them; for example, TSCF_SET_TOP |
   * TSCF_RETURN_COL gives 0x0005.
   */
  public static final int TSCF_SET_TOP = 0x0001;
  public static final int TSCF_SET_LEFT = 0x0002;
  public static final int TSCF_RETURN_COL = 0x0004;

  public static final int TBLCA_SELECTED = 0x0001;

  /**
   * ECS scope selectors are sequential codes from 0 to 6 and are compared for equality.
   */
  public static final int ECS_ALL = 0;
  public static final int ECS_SELECTED = 1;
  public static final int ECS_FOCUS = 2;
  public static final int ECS_RANGE = 3;
  public static final int ECS_SPECIFIC = 4;
  public static final int ECS_GETROWNAME = 5;
  public static final int ECS_GETCOLNAME = 6;

  /**
   * The TF block runs from 11001 to 11007. Its range-based services carry PT_QAPTFRANGE, decoded
   * with readTFRange.
   */
  public static final int ST_TF_ENUMITEMS = 11001;
  public static final int ST_TF_GETATTR = 11002;
  public static final int ST_TF_GETCHARINFO = 11003;
  public static final int ST_TF_GETSELRANGE = 11004;
  public static final int ST_TF_SETSELRANGE = 11005;
  public static final int ST_TF_REPLACESEL = 11006;
  public static final int ST_TF_GETCHARCOLOR = 11007;

  /**
   * TFA_PASSWORD is 0x0040, which leaves 0x0004 to 0x0020 unassigned in this family, so masks must
   * use these exact values.
   */
  public static final int TFA_IS_MULTILINE = 0x0001;
  public static final int TFA_IS_RICHTEXT = 0x0002;
  public static final int TFA_PASSWORD = 0x0040;

  /**
   * TFCA character-style bits, combinable with OR.
   */
  public static final int TFCA_BOLD = 0x0001;
  public static final int TFCA_ITALIC = 0x0002;
  public static final int TFCA_UNDERLINE = 0x0004;

  /**
   * The TV block runs from 12001 to 12013. ST_TV_GETITEMTEXT takes a handle, an int, a boolean and
   * an int, in that order.
   */
  public static final int ST_TV_ENUMITEMS = 12001;
  public static final int ST_TV_ENUMSUBITEMS = 12002;
  public static final int ST_TV_GETATTR = 12003;
  public static final int ST_TV_GETCOUNT = 12004;
  public static final int ST_TV_GETITEMATPOINT = 12005;
  public static final int ST_TV_GETITEMATTR = 12006;
  public static final int ST_TV_GETITEMLEVEL = 12007;
  public static final int ST_TV_GETITEMRECT = 12008;
  public static final int ST_TV_GETITEMTEXT = 12009;
  public static final int ST_TV_GETVIEWSTATE = 12010;
  public static final int ST_TV_SHOWITEM = 12011;
  public static final int ST_TV_GETLAYOUT = 12012;
  public static final int ST_TV_GETITEMIMAGEINDEX = 12013;

  /**
   * The TVEX block runs from 12501 to 12508, and ST_TV_EXPAND takes the next value, 12509. Its
   * guiFuncs row therefore sits after the TVEX rows, as sorted order by value requires.
   */
  public static final int ST_TVEX_GETATTR = 12501;
  public static final int ST_TVEX_GETCOLUMNNUMBER = 12502;
  public static final int ST_TVEX_GETCOLUMNNAME = 12503;
  public static final int ST_TVEX_GETITEMTEXT = 12504;
  public static final int ST_TVEX_FINDITEM = 12505;
  public static final int ST_TVEX_GETATPOINT = 12506;
  public static final int ST_TVEX_ISCHECKED = 12507;
  public static final int ST_TVEX_SETCHECKED = 12508;
  public static final int ST_TV_EXPAND = 12509;

  /**
   * TVA bits run from 0x0001 to 0x0040.
   */
  public static final int TVA_SINGLE_SELECT = 0x0001;
  public static final int TVA_EXTEND_SELECT = 0x0002;
  public static final int TVA_MULTIPLE_SELECT = 0x0004;
  public static final int TVA_SINGLE_TOGGLE = 0x0008;
  public static final int TVA_HAS_TEXT = 0x0010;
  public static final int TVA_HAS_ICONS = 0x0020;
  public static final int TVA_DOUBLE_EXPAND = 0x0040;

  /**
   * The TVEXA bits start at 0x0100, above the highest TVA bit (0x0040), so both sets fit in one
   * attribute word without overlapping.
   */
  public static final int TVEXA_HAS_COLUMN = 0x0100;
  public static final int TVEXA_HAS_CHECKBOX = 0x0200;
  public static final int TVEXA_FULL_SELECT = 0x0400;

  /**
   * TVIA item-attribute bits.
   */
  public static final int TVIA_SELECTED = 0x0001;
  public static final int TVIA_EDITABLE = 0x0002;
  public static final int TVIA_EXPAND_BUTTON = 0x0004;
  public static final int TVIA_EXPANDABLE = 0x0008;
  public static final int TVIA_EXPANDED = 0x0010;

  /**
   * The QAP_TVIR region selectors are sequential codes starting at 0.
   */
  public static final int QAP_TVIR_ENTIRE = 0;
  public static final int QAP_TVIR_ICON = 1;
  public static final int QAP_TVIR_TEXT = 2;
  public static final int QAP_TVIR_EXPAND_BUTTON = 3;

  /**
   * The TVEXII values are the distinct negative numbers -1, -2 and -3.
   */
  public static final int TVEXII_FULLROW = -1;
  public static final int TVEXII_BUTTON = -2;
  public static final int TVEXII_CHECKBOX = -3;

  /**
   * QAP_TVV view codes start at 1, unlike the LVV codes, which start at 0.
   */
  public static final int QAP_TVV_ICON = 1;
  public static final int QAP_TVV_NAME = 2;
  public static final int QAP_TVV_TEXT = 3;

  /**
   * The UD block has two handle-only services.
   */
  public static final int ST_UD_GETLAYOUT = 13001;
  public static final int ST_UD_GETVALUES = 13002;

  /**
   * The UWIN block runs from 14001 to 14024. The SETSHOWALLCLASSES, SETSHOWALLMETHODS and
   * SETTHREADSAFE rows take a boolean and no handle, so they leave imGuiType at 0.
   */
  public static final int ST_UWIN_ENUMERATE = 14001;
  public static final int ST_UWIN_REFINEATPOINT = 14002;
  public static final int ST_UWIN_REFINEFOCUS = 14003;
  public static final int ST_UWIN_GETINFO = 14004;
  public static final int ST_UWIN_GETNATIVEHANDLE = 14005;
  public static final int ST_UWIN_GETPARENT = 14006;
  public static final int ST_UWIN_ISENABLED = 14007;
  public static final int ST_UWIN_SETFOCUS = 14008;
  public static final int ST_UWIN_SETSHOWALLCLASSES = 14009;
  public static final int ST_UWIN_GETSTATE = 14010;
  public static final int ST_UWIN_MAXIMIZE = 14011;
  public static final int ST_UWIN_MINIMIZE = 14012;
  public static final int ST_UWIN_RESTORE = 14013;
  public static final int ST_UWIN_SETACTIVE = 14014;
  public static final int ST_UWIN_MOVE = 14015;
  public static final int ST_UWIN_SIZE = 14016;
  public static final int ST_UWIN_CLOSE = 14017;
  public static final int ST_UWIN_GETPART = 14018;
  public static final int ST_UWIN_ISACTIVE = 14019;
  public static final int ST_UWIN_GETACTIVEMDI = 14020;
  public static final int ST_UWIN_QUERYFOCUS = 14021;
  public static final int ST_UWIN_GETAPPLETNAME = 14022;
  public static final int ST_UWIN_SETSHOWALLMETHODS = 14023;
  public static final int ST_UWIN_SETTHREADSAFE = 14024;

  /**
   * QAP_EIS selectors; QAP_EIS_ALL is 0.
   */
  public static final int QAP_EIS_ALL = 0x0000;
  public static final int QAP_EIS_SELECTED = 0x0001;
  public static final int QAP_EIS_FOCUS = 0x0002;

  // Service IDs for extensions (Java/Java-SrvcWrapper)
  public static final int ST_QAPJAVA_INVOKEJAVACLASS = 15001;
  /**
   * Both extension services take a handle, a string and a PT_QAPDATA payload.
   */
  public static final int ST_QAPJAVA_INVOKESRVCWRAPPER = 15002;

  /**
   * ST_MISC_EXTEXIT has a parameter count of 0, so its request consists of the service ID alone
   * and vmArgsIn stays empty.
   */
  public static final int ST_MISC_SETPORT = 16001;
  public static final int ST_MISC_EXTEXIT = 16002;

  /**
   * ST_REC_RECORDING takes a boolean, and ST_REC_FLUSH takes nothing.
   */
  public static final int ST_REC_RECORDING = 16501;
  public static final int ST_REC_FLUSH = 16502;

  /**
   * ST_MENU_ABORTMENU takes a single window handle.
   */
  public static final int ST_MENU_ABORTMENU = 17001;

  /**
   * The OPT block runs from 20001 to 20026, plus ST_OPT_DONE at 20900. IDs in the gap have no
   * rows, so findRequestSpec throws for them.
   */
  public static final int ST_OPT_LOGTOCONSOLE = 20001;
  public static final int ST_OPT_REDIRECTCONSOLE = 20002;
  public static final int ST_OPT_CONSOLEFILENAME = 20003;
  public static final int ST_OPT_LOGTOFILE = 20004;
  public static final int ST_OPT_SHOWALLCLASSES = 20005;
  public static final int ST_OPT_CLASSNAME = 20006;
  public static final int ST_OPT_JDAENABLED = 20007;
  public static final int ST_OPT_HOSTNAME = 20008;
  public static final int ST_OPT_MENUTIMER = 20009;
  public static final int ST_OPT_DEBUGEVTQUEUE = 20010;
  public static final int ST_OPT_FILTERCLASSDECL = 20011;
  public static final int ST_OPT_CLIENTOFFSETX = 20012;
  public static final int ST_OPT_CLIENTOFFSETY = 20013;
  public static final int ST_OPT_DEFAULTSWINGVERSION = 20014;
  public static final int ST_OPT_SHOWALLMETHODS = 20015;
  public static final int ST_OPT_SETTHREADSAFE = 20016;
  public static final int ST_OPT_CUSTOMIZER = 20017;
  public static final int ST_OPT_RECTABON_KEYPRESSED = 20018;
  public static final int ST_OPT_INCLUDE_INSTANCE_NUMBER = 20019;
  public static final int ST_OPT_PARENTPOPUP2INVOKER = 20020;
  public static final int ST_OPT_TREE_NVHP = 20021;
  public static final int ST_OPT_TABLE_GVAO = 20022;
  public static final int ST_OPT_TREE_USEEXPANDBUTTON = 20023;
  public static final int ST_OPT_RADIOLIST = 20024;
  public static final int ST_OPT_AWTTREELOCK_TIMEOUT = 20025;
  public static final int ST_OPT_ADDMONITORONFOCUSGAIN = 20026;
  public static final int ST_OPT_DONE = 20900;

  /**
   * These two values bound the range 21000 to 25000. No guiFuncs row falls inside it, so if the
   * constructor reads such an ID, findRequestSpec throws.
   */
  public static final int ST_ECL_MINIMUM = 21000;
  public static final int ST_ECL_MAXIMUM = 25000;

  // Service IDs's used for internal test purposes
  public static final int ST_TEST_QUIT = 26001;
  /**
   * ST_TEST_QUIT and ST_TEST_NULL have no parameters, while ST_TEST_STRING reads a string followed
   * by an int.
   */
  public static final int ST_TEST_NULL = 26002;
  public static final int ST_TEST_INT = 26003;
  public static final int ST_TEST_DOUBLE = 26004;
  public static final int ST_TEST_STRING = 26005;
  public static final int ST_TEST_BOOLEAN = 26006;
  public static final int ST_TEST_QAPPOINT = 26007;
  public static final int ST_TEST_QAPRECT = 26008;
  // --------------------------------------------------------------------

  public static final int FL_RADIOLIST = 0x0001;

  // Parameter Types
  // ---------------
  static final int PT_INT = 0x03E9; // 1001
  /**
   * Each PT_ code is written in hex with its decimal value beside it, and the hundreds group the
   * types by family. readParameter has cases for twelve of these codes, and every code used in
   * guiFuncs is among them.
   */
  static final int PT_VOID = 0x03EC; // 1004
  static final int PT_DOUBLE = 0x03ED; // 1005
  static final int PT_BOOLEAN = 0x03EE; // 1006
  static final int PT_QAPPOINT = 0x044D; // 1101
  static final int PT_QAPRECT = 0x044E; // 1102
  static final int PT_STRING = 0x044F; // 1103
  static final int PT_QAPWINHANDLE = 0x04B1; // 1201
  static final int PT_QAPDATA = 0x04B2; // 1202
  static final int PT_QAPITEMPROC = 0x0515; // 1301
  static final int PT_QAPENUMITEMSCOPE = 0x0516; // 1302
  static final int PT_QAPCBATTR = 0x0579; // 1401
  static final int PT_QAPCBITEMATTR = 0x057A; // 1402
  static final int PT_QAPCBLAYOUT = 0x057B; // 1403
  static final int PT_QAPLBATTR = 0x05DD; // 1501
  static final int PT_QAPLBITEMATTR = 0x05DE; // 1502
  static final int PT_QAPLBLAYOUT = 0x05DF; // 1503
  static final int PT_QAPLVATTR = 0x0641; // 1601
  static final int PT_QAPLVITEMATTR = 0x0642; // 1602
  static final int PT_QAPLVITEMREGION = 0x0643; // 1603
  static final int PT_QAPLVVIEWSTATE = 0x0644; // 1604
  static final int PT_QAPPGLINFOCHOICE = 0x06A5; // 1701
  static final int PT_QAPPGLTEXTCHOICE = 0x06A6; // 1702
  static final int PT_QAPPGLLAYOUT = 0x06A7; // 1703
  static final int PT_QAPPLITEMATTR = 0x0709; // 1801
  static final int PT_QAPPLLAYOUT = 0x070A; // 1802
  static final int PT_QAPPROPRETCODE = 0x076D; // 1901
  static final int PT_QAPPROPROC = 0x076E; // 1902
  static final int PT_QAPMSG = 0x076F; // 1903
  static final int PT_QAPPBATTR = 0x07D1; // 2001
  static final int PT_QAPSBATTR = 0x0803; // 2051
  static final int PT_QAPSBVALUES = 0x0804; // 2052
  static final int PT_QAPSBLAYOUT = 0x0805; // 2053
  static final int PT_QAPSCLATTR = 0x0835; // 2101
  static final int PT_QAPSCLVALUES = 0x0836; // 2102
  static final int PT_QAPSCLLAYOUT = 0x0837; // 2103
  static final int PT_QAPTBLATTR = 0x0899; // 2201
  static final int PT_QAPTBLRANGE = 0x089A; // 2202
  static final int PT_QAPENUMCELLSCOPE = 0x089B; // 2203
  static final int PT_QAPTBLCELLATTR = 0x089C; // 2204
  static final int PT_QAPCELLPROC = 0x089D; // 2205
  static final int PT_QAPTFATTR = 0x08FD; // 2301
  static final int PT_QAPTCHARATTR = 0x08FE; // 2302
  static final int PT_QAPTFCHARINFO = 0x08FF; // 2303
  static final int PT_QAPTFRANGE = 0x0900; // 2304
  static final int PT_QAPLINEPROC = 0x0901; // 2305
  static final int PT_QAPTVATTR = 0x0961; // 2401
  static final int PT_QAPTVITEMATTR = 0x0962; // 2402
  static final int PT_QAPTVITEMREGION = 0x0963; // 2403
  static final int PT_QAPTVVIEWSTATE = 0x0964; // 2404
  static final int PT_QAPUDVALUES = 0x09C5; // 2501
  static final int PT_QAPUDLAYOUT = 0x09C6; // 2502
  static final int PT_QAPWINPROC = 0x0A29; // 2601
  static final int PT_QAPAPPINFO = 0x0A8D; // 2701
  static final int PT_QAPAPPPROC = 0x0A8E; // 2702
  static final int PT_QAPKEYEVENT = 0x0AF1; // 2801
  static final int PT_QAPMOUSEEVENT = 0x0AF2; // 2802
  static final int PT_QAPEVENTINFO = 0x0AF3; // 2803

  // The guiFuncs table defines for every Service-Type
  // the parameters sent with this Service-Type:
  // The first element contains the Service-Type itself,
  // the second element the number of parameters,
  // the following elements specify the parameter-types.
  // If the Service-Type requires no input parameters, its entry
  // looks like this: { ST_XXX_YYY, 0 };
  // The table is looked up by binary search, so it has to stay
  // sorted by Service-Type.

  private static int[][] guiFuncs = { { ST_CHK_GETSTATE, 1, PT_QAPWINHANDLE },

      { ST_CB_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_CB_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_CB_GETCOUNT, 1, PT_QAPWINHANDLE },
      { ST_CB_GETITEMATTR, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_CB_GETITEMRECT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_CB_GETITEMTEXT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_CB_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_CB_GETTEXT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_CB_SELECTTEXT, 1, PT_QAPWINHANDLE },
      { ST_CB_SELECT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_CB_SETTEXT, 2, PT_QAPWINHANDLE, PT_STRING },

      { ST_EVT_GENERATE, 2, PT_INT, PT_QAPEVENTINFO },

      { ST_LB_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_LB_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_LB_GETCOUNT, 1, PT_QAPWINHANDLE },
      { ST_LB_GETITEMATTR, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_LB_GETITEMRECT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_LB_GETITEMTEXT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_LB_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_LB_SELECT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_LB_SHOWITEM, 2, PT_QAPWINHANDLE, PT_INT },

      { ST_LV_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_LV_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_LV_GETCOUNT, 1, PT_QAPWINHANDLE },
      { ST_LV_GETCOLUMNCOUNT, 1, PT_QAPWINHANDLE },
      { ST_LV_GETCOLUMNNAME, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_LV_GETITEMATTR, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_LV_GETITEMRECT, 4, PT_QAPWINHANDLE, PT_INT, PT_INT, PT_INT },
      { ST_LV_GETITEMTEXT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_LV_GETTITLE, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_LV_GETVIEWSTATE, 1, PT_QAPWINHANDLE },
      { ST_LV_SHOWITEM, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_LV_SETCHECK, 3, PT_QAPWINHANDLE, PT_INT, PT_BOOLEAN },
      { ST_LV_SETITEMTEXT, 4, PT_QAPWINHANDLE, PT_INT, PT_INT, PT_STRING },

      { ST_OBJ_ENUMMETHODS, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_OBJ_CALLMETHOD, 5, PT_QAPWINHANDLE, PT_STRING, PT_QAPDATA,
          PT_INT, PT_INT },

      { ST_PGL_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_PGL_GETSELINDEX, 1, PT_QAPWINHANDLE },
      { ST_PGL_GETPAGECOUNT, 1, PT_QAPWINHANDLE },
      { ST_PGL_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_PGL_GETITEMTEXT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_PGL_GETSTATUSTEXT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_PGL_GETITEMRECT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PGL_SELECTITEM, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PGL_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_PGL_SWT_SELECT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PGL_SWT_GETCONTENT, 1, PT_QAPWINHANDLE },
      { ST_PGL_SWT_FINDPAGE, 2, PT_QAPWINHANDLE, PT_STRING },
      { ST_PGL_SWT_GETITEMLAYOUT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PGL_SWT_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_PGL_SWT_REC_MOUSEEVENT, 2, PT_QAPWINHANDLE, PT_QAPPOINT },

      { ST_PL_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_PL_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_PL_GETCOUNT, 1, PT_QAPWINHANDLE },
      { ST_PL_GETITEMATTR, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PL_GETITEMRECT, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PL_GETITEMTEXT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_PL_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_PL_SELECT, 2, PT_QAPWINHANDLE, PT_INT },

      { ST_PROP_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_PROP_GETVALUE, 3, PT_QAPWINHANDLE, PT_STRING, PT_INT },
      { ST_PROP_SETVALUE, 4, PT_QAPWINHANDLE, PT_STRING, PT_QAPDATA, PT_INT },

      { ST_PB_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_PB_DROPDOWN, 1, PT_QAPWINHANDLE },

      { ST_RB_GETSTATE, 1, PT_QAPWINHANDLE },

      { ST_SB_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_SB_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_SB_GETVALUES, 1, PT_QAPWINHANDLE },
      { ST_SB_SETPOSITION, 2, PT_QAPWINHANDLE, PT_INT },

      { ST_SCL_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_SCL_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_SCL_GETVALUES, 1, PT_QAPWINHANDLE },

      { ST_TBL_ENUMITEMS, 3, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE, PT_QAPTBLRANGE },
      { ST_TBL_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_TBL_GETCELLATTR, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TBL_GETCELLRECT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TBL_GETCELLTEXT, 4, PT_QAPWINHANDLE, PT_INT, PT_INT, PT_INT },
      { ST_TBL_GETCOLCOUNT, 1, PT_QAPWINHANDLE },
      { ST_TBL_GETCOLNAME, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TBL_GETCURRENTCOL, 1, PT_QAPWINHANDLE },
      { ST_TBL_GETCURRENTROW, 1, PT_QAPWINHANDLE },
      { ST_TBL_GETROWCOUNT, 1, PT_QAPWINHANDLE },
      { ST_TBL_GETROWNAME, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TBL_GETSELRANGE, 1, PT_QAPWINHANDLE },
      { ST_TBL_SETSELRANGE, 2, PT_QAPWINHANDLE, PT_QAPTBLRANGE },
      { ST_TBL_SHOWCELL, 4, PT_QAPWINHANDLE, PT_INT, PT_INT, PT_INT },
      { ST_TBL_SETCELLFOCUS, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TBL_SETCELLVALUE, 4, PT_QAPWINHANDLE, PT_INT, PT_INT, PT_QAPDATA },
      { ST_TBL_GETVISIBLEROWCOUNT, 1, PT_QAPWINHANDLE },
      { ST_TBL_SELECTROW, 3, PT_QAPWINHANDLE, PT_INT, PT_BOOLEAN },
      { ST_TBL_SELECTCOL, 3, PT_QAPWINHANDLE, PT_INT, PT_BOOLEAN },
      { ST_TBL_UPDATETOPINDEX, 1, PT_QAPWINHANDLE },

      { ST_TF_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPTFRANGE },
      { ST_TF_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_TF_GETCHARINFO, 2, PT_QAPWINHANDLE, PT_QAPTFRANGE },
      { ST_TF_GETSELRANGE, 1, PT_QAPWINHANDLE },
      { ST_TF_SETSELRANGE, 2, PT_QAPWINHANDLE, PT_QAPTFRANGE },
      { ST_TF_REPLACESEL, 2, PT_QAPWINHANDLE, PT_STRING }, {
          ST_TF_GETCHARCOLOR, 2,
          PT_QAPWINHANDLE, PT_QAPTFRANGE
      },

      { ST_TV_ENUMITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_TV_ENUMSUBITEMS, 2, PT_QAPWINHANDLE, PT_QAPENUMITEMSCOPE },
      { ST_TV_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_TV_GETCOUNT, 2, PT_QAPWINHANDLE, PT_BOOLEAN },
      { ST_TV_GETITEMATPOINT, 2, PT_QAPWINHANDLE, PT_QAPPOINT },
      { ST_TV_GETITEMATTR, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_TV_GETITEMLEVEL, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_TV_GETITEMRECT, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TV_GETITEMTEXT, 4, PT_QAPWINHANDLE, PT_INT, PT_BOOLEAN, PT_INT },
      { ST_TV_GETVIEWSTATE, 1, PT_QAPWINHANDLE },
      { ST_TV_SHOWITEM, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_TV_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_TV_GETITEMIMAGEINDEX, 2, PT_QAPWINHANDLE, PT_INT },

      { ST_TVEX_GETATTR, 1, PT_QAPWINHANDLE },
      { ST_TVEX_GETCOLUMNNUMBER, 1, PT_QAPWINHANDLE },
      { ST_TVEX_GETCOLUMNNAME, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_TVEX_GETITEMTEXT, 4, PT_QAPWINHANDLE, PT_INT, PT_INT, PT_INT },
      { ST_TVEX_FINDITEM, 2, PT_QAPWINHANDLE, PT_STRING },
      { ST_TVEX_GETATPOINT, 2, PT_QAPWINHANDLE, PT_QAPPOINT },
      { ST_TVEX_ISCHECKED, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_TVEX_SETCHECKED, 3, PT_QAPWINHANDLE, PT_INT, PT_BOOLEAN },

      { ST_TV_EXPAND, 3, PT_QAPWINHANDLE, PT_INT, PT_BOOLEAN },

      { ST_UD_GETLAYOUT, 1, PT_QAPWINHANDLE },
      { ST_UD_GETVALUES, 1, PT_QAPWINHANDLE },

      { ST_UWIN_ENUMERATE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_REFINEATPOINT, 2, PT_QAPWINHANDLE, PT_QAPPOINT },
      { ST_UWIN_REFINEFOCUS, 1, PT_QAPWINHANDLE },
      { ST_UWIN_GETINFO, 1, PT_QAPWINHANDLE },
      { ST_UWIN_GETNATIVEHANDLE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_GETPARENT, 1, PT_QAPWINHANDLE },
      { ST_UWIN_ISENABLED, 1, PT_QAPWINHANDLE },
      { ST_UWIN_SETFOCUS, 1, PT_QAPWINHANDLE },
      { ST_UWIN_SETSHOWALLCLASSES, 1, PT_BOOLEAN },
      { ST_UWIN_GETSTATE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_MAXIMIZE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_MINIMIZE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_RESTORE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_SETACTIVE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_MOVE, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_UWIN_SIZE, 3, PT_QAPWINHANDLE, PT_INT, PT_INT },
      { ST_UWIN_CLOSE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_GETPART, 2, PT_QAPWINHANDLE, PT_INT },
      { ST_UWIN_ISACTIVE, 1, PT_QAPWINHANDLE },
      { ST_UWIN_GETACTIVEMDI, 1, PT_QAPWINHANDLE },
      { ST_UWIN_QUERYFOCUS, 1, PT_QAPWINHANDLE },
      { ST_UWIN_GETAPPLETNAME, 1, PT_QAPWINHANDLE },
      { ST_UWIN_SETSHOWALLMETHODS, 1, PT_BOOLEAN },
      { ST_UWIN_SETTHREADSAFE, 1, PT_BOOLEAN },

      { ST_QAPJAVA_INVOKEJAVACLASS, 3, PT_QAPWINHANDLE, PT_STRING, PT_QAPDATA },
      { ST_QAPJAVA_INVOKESRVCWRAPPER, 3, PT_QAPWINHANDLE, PT_STRING, PT_QAPDATA },

      { ST_MISC_SETPORT, 1, PT_INT },
      { ST_MISC_EXTEXIT, 0 },

      { ST_REC_RECORDING, 1, PT_BOOLEAN },
      { ST_REC_FLUSH, 0 },

      { ST_MENU_ABORTMENU, 1, PT_QAPWINHANDLE },

      { ST_OPT_LOGTOCONSOLE, 1, PT_BOOLEAN },
      { ST_OPT_REDIRECTCONSOLE, 1, PT_BOOLEAN },
      { ST_OPT_CONSOLEFILENAME, 1, PT_STRING },
      { ST_OPT_LOGTOFILE, 1, PT_BOOLEAN },
      { ST_OPT_SHOWALLCLASSES, 1, PT_BOOLEAN },
      { ST_OPT_CLASSNAME, 2, PT_STRING, PT_INT },
      { ST_OPT_JDAENABLED, 1, PT_BOOLEAN },
      { ST_OPT_HOSTNAME, 1, PT_STRING },
      { ST_OPT_MENUTIMER, 1, PT_INT },
      { ST_OPT_DEBUGEVTQUEUE, 1, PT_BOOLEAN },
      { ST_OPT_FILTERCLASSDECL, 1, PT_BOOLEAN },
      { ST_OPT_CLIENTOFFSETX, 1, PT_INT },
      { ST_OPT_CLIENTOFFSETY, 1, PT_INT },
      { ST_OPT_DEFAULTSWINGVERSION, 1, PT_STRING },
      { ST_OPT_SHOWALLMETHODS, 1, PT_BOOLEAN },
      { ST_OPT_SETTHREADSAFE, 1, PT_BOOLEAN },
      { ST_OPT_CUSTOMIZER, 1, PT_STRING },
      { ST_OPT_RECTABON_KEYPRESSED, 1, PT_BOOLEAN },
      { ST_OPT_INCLUDE_INSTANCE_NUMBER, 1, PT_BOOLEAN },
      { ST_OPT_PARENTPOPUP2INVOKER, 1, PT_BOOLEAN },
      { ST_OPT_TREE_NVHP, 1, PT_BOOLEAN },
      { ST_OPT_TABLE_GVAO, 1, PT_BOOLEAN },
      { ST_OPT_TREE_USEEXPANDBUTTON, 1, PT_BOOLEAN },
      { ST_OPT_RADIOLIST, 1, PT_BOOLEAN },
      { ST_OPT_AWTTREELOCK_TIMEOUT, 1, PT_INT },
      { ST_OPT_ADDMONITORONFOCUSGAIN, 1, PT_BOOLEAN },
      { ST_OPT_DONE, 1, PT_INT },

      { ST_TEST_QUIT, 0 },
      { ST_TEST_NULL, 0 },
      { ST_TEST_INT, 1, PT_INT },
      { ST_TEST_DOUBLE, 1, PT_DOUBLE },
      { ST_TEST_STRING, 2, PT_STRING, PT_INT },
      { ST_TEST_BOOLEAN, 1, PT_BOOLEAN },
      { ST_TEST_QAPPOINT, 1, PT_QAPPOINT },
      { ST_TEST_QAPRECT, 1, PT_QAPRECT } };

  // ---------------
  // Member-Fields
  // ---------------

  public int imServiceType;
  /**
   * Set to 0 in the constructor and overwritten by each non-null window handle read, so if a row
   * held several handles, the last non-null one would decide it.
   */
  public int imGuiType;
  /**
   * Holds the decoded arguments in the same order as the type codes in the matching guiFuncs row,
   * so element i corresponds to row entry 2 + i.
   */
  public QapVector vmArgsIn = new QapVector();

  // -------------
  // Constructor
  // -------------

  QapRequest(XpMsgIn pXpMsgIn) throws Exception {

    // Holds each decoded parameter object only until it is appended to vmArgsIn.
    Object qapReqValue;
    // Retrieve ServiceType
    imServiceType = pXpMsgIn.readInt();
    // Resetting to 0 (GUI_AWT) means a request without a non-null handle reports GUI_AWT.
    imGuiType = 0;

    // Lookup ServiceType in the binary-searchable table above
    int[] ptrArgSpecs = findRequestSpec(imServiceType);
    // Read the parameters if any
    for (int i = 0; i < ptrArgSpecs[1]; i++) {

      // The type codes begin at index 2, because index 0 holds the service ID and index 1 holds
      // the count; for ST_LV_SETITEMTEXT the reads are handle, int, int and string.
      qapReqValue = readParameter(pXpMsgIn, ptrArgSpecs[2 + i]);
      // Arguments must be appended immediately and in order, because decoding PT_QAPEVENTINFO
      // reads vmArgsIn element 0, which an earlier iteration must already have stored.
      vmArgsIn.addElement(qapReqValue);

    }
  }

  // Binary-search one of the request specs associated with the service type,
  // finishing with a linear scan once the range is small
  private static int[] findRequestSpec(int pnServiceType) {

    // Narrows [lnLow, lnHigh] over the guiFuncs rows, which are kept in ascending order of their
    // first element.
    int lnLow = 0;
    int lnHigh = guiFuncs.length - 1;
    int lnCompr, lnMid;
    // Bisects while the range spans ten or more rows, then falls through to the linear scan; for
    // example, lnLow 0 and lnHigh 20 give lnMid 10, and a larger target sets lnLow to 11, so 20 −
    // 11 = 9 ends the loop and rows 11 to 20 are scanned.
    while ((lnHigh - lnLow) >= 10) {
      lnMid = (lnLow + lnHigh) / 2;
      // The sign of the difference between the target and the middle row's ID chooses the half to
      // keep.
      lnCompr = (pnServiceType - guiFuncs[lnMid][0]);
      if (lnCompr < 0) {
        // The middle row is excluded because its ID is already known to be larger than the target.
        lnHigh = lnMid - 1;
      } else if (lnCompr > 0) {
        lnLow = lnMid + 1;
      } else {
        // On an exact match, the row is returned directly, so its count and type codes can be used
        // without a copy step.
        return guiFuncs[lnMid];
      }
    }
    // Scans the at most ten remaining rows; if the bisection crossed lnLow past lnHigh, this loop
    // does nothing and control reaches the throw.
    for (int i = lnLow; i <= lnHigh; i++) {
      if (pnServiceType == guiFuncs[i][0]) {
        return guiFuncs[i];
      }
    }

    // This is thrown as java.lang.Error, so a caller that catches only Exception does not
    // intercept an unknown service ID.
    throw new Error("Unknown ServiceType: " + pnServiceType);
  }

  /**
   * Decodes one value from the stream according to a PT_ code, reading exactly the bytes for that
   * type so that the next parameter starts at the right position.
   */
  private Object readParameter(XpMsgIn pXpMsgIn, int pnParameterType) throws Exception {

    switch (pnParameterType) {
      case PT_INT:
        // The boxed value from readInteger is what the constructor stores; the cast in the
        // PT_QAPEVENTINFO case depends on element 0 being an Integer.
        return pXpMsgIn.readInteger();

      case PT_DOUBLE:
        return pXpMsgIn.readDouble();

      case PT_BOOLEAN:
        return pXpMsgIn.readBoolean();

      case PT_QAPPOINT:
        return pXpMsgIn.readQapPoint();

      case PT_QAPRECT:
        return pXpMsgIn.readQapRect();

      case PT_STRING:
        return pXpMsgIn.readString();

      case PT_QAPWINHANDLE:
        // A handle may come back null; in that case imGuiType keeps its previous value, which is 0
        // for the first handle.
        QapWinHandle qapTmp = pXpMsgIn.readQapWinHandle();
        if (qapTmp != null) {
          imGuiType = qapTmp.getGuiType();
        }

        // Both null and non-null handles are returned and stored, so vmArgsIn keeps one entry per
        // declared parameter.
        return qapTmp;

      case PT_QAPDATA:
        return pXpMsgIn.readQapData();

      case PT_QAPENUMITEMSCOPE:
        // An enum-item scope travels as a plain integer and is read exactly like PT_INT.
        return pXpMsgIn.readInteger();

      case PT_QAPEVENTINFO:
        // Event info cannot be decoded alone: it is given the first argument already read, so
        // PT_QAPEVENTINFO must not be the first type in a row, and that first type must decode to
        // an Integer, as PT_INT does in ST_EVT_GENERATE.
        return pXpMsgIn.readEventInfo((Integer) vmArgsIn.elementAt(0));

      case PT_QAPTBLRANGE:
        // Reads the range structure used by ST_TBL_ENUMITEMS and ST_TBL_SETSELRANGE.
        return pXpMsgIn.readTBLRange();

      case PT_QAPTFRANGE:
        // Reads the range structure used by the TF services that take PT_QAPTFRANGE.
        return pXpMsgIn.readTFRange();

      default:
        // Any PT_ code without a case ends decoding with Qap4TestTypeException, and any arguments
        // already read remain in vmArgsIn.
        throw new Qap4TestTypeException("Unsupported parameter type.");
    }
  }
}
