/*
 * Base class for a queue item held open while later items arrive. inform() sees each new item,
 * returns one of the codes below, and moves m_iState from PENDING to COMMIT or DISCARD. The base
 * commits on event id 1025 and does not react to drags.
 */
package segue.javarecorder;

import java.awt.Component;

public class CompoundEvent {
	RecQueueItem m_rqI;
	int m_iState = PENDING;
	CompoundEvent next = null;

	public CompoundEvent( RecQueueItem rqI ) throws Throwable {
		if( rqI == null ) throw
			new Throwable( "Compound event error. The argument of constructor is null" );

		m_rqI = rqI;
	}

	final public static int DONOTCARE = 0;		// irrelevant
	final public static int CONSUME = 1;
	final public static int SUBSTITUTE = 2;
	final public static int COMMIT = 4;			// event was committed
	final public static int DISCARD = 8;
	final public static int PENDING = 16;

	protected int inform( RecQueueItem rqI ) {
		if( rqI != null && rqI.evId == 1025 )
			m_iState = COMMIT;
		return( DONOTCARE );
	}

	public RecQueueItem getRecItem() { return( m_rqI ); }

	protected void commit() { 
		m_iState = COMMIT;
	}

	public int informOnBeginDrag( Component comp ) { return( 0 ); }

}
