/*
 * Holds a mouse click open until an item with id 1031 arrives. If it comes from the same source,
 * the click commits and the item is consumed; for a drag, the end point is recorded and drag mode
 * stops. If it comes from another source, the click is discarded.
 */
package segue.javarecorder;

import java.awt.Component;
import java.awt.event.MouseEvent;

import segue.monitor.SegEventMonitor;

class CompoundEventClick extends CompoundEvent {

	public CompoundEventClick( RecQueueItem rqI ) throws Throwable{
		super( rqI );
		// Only click events are accepted; any other event throws.
		if( ( rqI.event instanceof SegMouseClickEvent ) == false )
			throw new Throwable( "Attempt to instatiate CompoundEventClick for the " +
								 "event different from SegMouseClickEvent" );
	}

	public int inform( RecQueueItem rqI ) {
		if( rqI == null ) return( DONOTCARE );
		if( rqI.evId == 1031 ) {
			if( rqI.event.getSource() != m_rqI.event.getSource() ) {
				m_iState = DISCARD;
				return( DONOTCARE );
			}
			if( m_rqI.event instanceof SegMouseDragEvent ) {
				(( SegMouseDragEvent )m_rqI.event).endPoint = ( ( MouseEvent )rqI.event ).getPoint();
				SegEventMonitor.stopDragMode();
			}
			m_iState = COMMIT;
			return( CONSUME );
		}
		else
			return( DONOTCARE );
	}

	public int informOnBeginDrag( Component comp ) {
		if( m_rqI.event instanceof SegMouseDragEvent ) 
			return( DONOTCARE );
		if( m_rqI.event.getSource() != comp )
			return( DONOTCARE );
		m_rqI.event = new SegMouseDragEvent( (SegMouseClickEvent)m_rqI.event );
		m_rqI.action = "mouseDragged";
		return( CONSUME );
	}

}
