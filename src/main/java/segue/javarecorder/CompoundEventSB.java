/*
 * Consumes every item from the same source and commits when an item from another source arrives.
 */
package segue.javarecorder;

class CompoundEventSB extends CompoundEvent {

	public CompoundEventSB( RecQueueItem rqI ) throws Throwable{
		super( rqI );
	}

	public int inform( RecQueueItem rqI ) {
		if( rqI == null ) return( DONOTCARE );
		if( rqI.event.getSource() != m_rqI.event.getSource() ) {
			m_iState = COMMIT;
			return( DONOTCARE );
		}
		return( CONSUME );
	}
}
