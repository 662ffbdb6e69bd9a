/*
 * Consumes repeats that share source, event id and action; the first differing item commits it.
 */
package segue.javarecorder;

class CompoundEventPOS extends CompoundEvent {

	public CompoundEventPOS( RecQueueItem rqI ) throws Throwable{ super( rqI ); }

	public int inform( RecQueueItem rqI ) {
		if( rqI == null ) return( DONOTCARE );
		if( rqI.event.getSource() == m_rqI.event.getSource() && rqI.evId == m_rqI.evId && rqI.action == m_rqI.action )
			return( CONSUME );
		m_iState = COMMIT;
		return( DONOTCARE );
	}
}
