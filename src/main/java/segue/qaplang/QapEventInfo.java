package segue.qaplang;

import java.awt.Component;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import segue.io.LogMsg;
import segue.util.QapOptions;

// needs a QapWinHandle, an int defining the keycode, the click count, mouse location
public class QapEventInfo implements Cloneable
{

    // event types
    public final static int KEYBOARD  = 1;
    public final static int MOUSE     = 2;
    // java event subtypes
    public final static int KEY_DOWN      = 1;
    public final static int KEY_UP        = 2;
    public final static int MOUSE_MOVE    = 3;
    public final static int BUTTON1_DOWN  = 4;
    public final static int BUTTON1_UP    = 5;
    public final static int BUTTON2_DOWN  = 6;
    public final static int BUTTON2_UP    = 7;
    public final static int BUTTON3_DOWN  = 8;
    public final static int BUTTON3_UP    = 9;
    public final static int UNKNOWN       = 10;

    /**
     * Fields are copied as they are, so a clone shares the same QapWinHandle and QapPoint objects
     * with the original. The null branch cannot be reached while this class implements Cloneable.
     */
    public Object clone()
    {
        try
        {
            return(super.clone());
        }
        catch(CloneNotSupportedException e)
        {
            return(null);
        }
    }

    public QapWinHandle getQapWinHandle()
    {
        return(imWinH);
    }

    public Object getObject()
    {
        return(imWinH.getObject());
    }

    public int getKeyCode()
    {
        return(imKeyCode);
    }

    public int getClickCount()
    {
        return(imClickCnt);
    }

    public int getButtonMask()
    {
        return(imButtonMask);
    }

    public void setClickCount(int imCount)
    {
        // This can override the count of 1 that the constructor forces for button events.
        imClickCnt = imCount;
    }

    public int getEventType()
    {
        return(imEventType);
    }

    /**
     * The value is stored as given and not mapped through getJavaEventType. Pass a java.awt event
     * id, not a subtype from the list above. Device type and button mask stay as they were.
     */
    public void setEventType(int imType)
    {
        imEventType = imType;
    }

    public int getDeviceType()
    {
        return(imDeviceType);
    }

    /**
     * Returns imPt relative to the component's screen origin. E.g. imPt (150,220) with the
     * component at (100,200) gives (50,20). For a MenuComponent, or when getLocationOnScreen
     * throws IllegalStateException, the origin stays (0,0), so a copy of imPt comes back
     * unchanged.
     */
    public Point getPoint()
    {
        Point point = new Point(0,0);
        Object obj = imWinH.getObject();

        try
        {
            if(!(obj instanceof MenuComponent))
                point = ((Component)obj).getLocationOnScreen();
        }
        catch(IllegalStateException e)
        {
            // The failure is logged only when file logging is on. Otherwise it passes silently.
            if (QapOptions.getLogToFile())
            {
                LogMsg.println(new StringBuffer("QapEventInfo: ").
                               append("getLocationOnScreen failed for ").append(obj.toString()).toString());
            }
        }

        point.x = imPt.x - point.x;
        point.y = imPt.y - point.y;

        return(point);
    }

    /**
     * imEvtType is a subtype from the list above, not a java.awt id. getJavaEventType must run
     * after imClickCnt is assigned, because button subtypes reset the click count to 1.
     */
    public QapEventInfo(QapWinHandle winh, int imKey, int imEvtType,
                        QapPoint pt, int imClick)
    {
        imWinH = winh;        // source of the event
        imKeyCode = imKey;    // key code (if key event)
        imClickCnt = imClick; // number of clicks, if any
        imEventType = getJavaEventType(imEvtType);
        imPt = pt;            // point location, if any
    }

    // maps an event subtype (see above list) to the java.awt event id,
    // setting the device type and, for buttons, the button mask
    private int getJavaEventType(int imPtrType)
    {
        // Unrecognised subtypes return UNKNOWN and leave the device type and button mask at 0.
        int imEvtType = UNKNOWN;	// event type (see above list)

        switch(imPtrType)
        {
        case KEY_DOWN:
            // Key and move events keep the caller's click count and leave the button mask at 0.
            imEvtType = KeyEvent.KEY_PRESSED;
            imDeviceType = KEYBOARD;
            break;
        case KEY_UP:
            imEvtType = KeyEvent.KEY_RELEASED;
            imDeviceType = KEYBOARD;
            break;
        case MOUSE_MOVE:
            imEvtType = MouseEvent.MOUSE_MOVED;
            imDeviceType = MOUSE;
            break;
        case BUTTON1_DOWN:
            imButtonMask = InputEvent.BUTTON1_MASK;
            imEvtType = MouseEvent.MOUSE_PRESSED;
            // a single button event always counts as one click
            imClickCnt = 1;
            imDeviceType = MOUSE;
            break;
        case BUTTON1_UP:
            imButtonMask = InputEvent.BUTTON1_MASK;
            imEvtType = MouseEvent.MOUSE_RELEASED;
            imClickCnt = 1;
            imDeviceType = MOUSE;
            break;
        case BUTTON2_DOWN:
            imButtonMask = InputEvent.BUTTON2_MASK;
            imEvtType = MouseEvent.MOUSE_PRESSED;
            imClickCnt = 1;
            imDeviceType = MOUSE;
            break;
        case BUTTON2_UP:
            imButtonMask = InputEvent.BUTTON2_MASK;
            imEvtType = MouseEvent.MOUSE_RELEASED;
            imClickCnt = 1;
            imDeviceType = MOUSE;
            break;
        case BUTTON3_DOWN:
            imButtonMask = InputEvent.BUTTON3_MASK;
            imEvtType = MouseEvent.MOUSE_PRESSED;
            imClickCnt = 1;
            imDeviceType = MOUSE;
            break;
        case BUTTON3_UP:
            imButtonMask = InputEvent.BUTTON3_MASK;
            imEvtType = MouseEvent.MOUSE_RELEASED;
            imClickCnt = 1;
            imDeviceType = MOUSE;
            break;
        default:
            // other types are not processed
            break;
        }
        return(imEvtType);
    }

    private QapWinHandle	imWinH;		// source of the event
    private int			imKeyCode;	// key code (if key event)
    private int			imEventType;	// type of event
    private int			imClickCnt;	// number of clicks, if any
    /**
     * Set only by getJavaEventType: KEYBOARD, MOUSE, or 0 for unknown subtypes.
     */
    private int                 imDeviceType;	// device generating the event
    private QapPoint		imPt;		// point location, if any

    // for mouse events, needed for the event's modifiers;
    // calculated at the creation of the QapEventInfo instance.
    private int        imButtonMask = 0;	// mouse button mask
}
