/*
 * Predicate tested on each component during tree searches in CompTrackUtil.
 */
package segue.monitor;

public interface ISegCondition {
	public boolean isSatisfied(Object o);
}
