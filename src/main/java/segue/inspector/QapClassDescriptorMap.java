/*
 * Thin typed wrapper over a synchronized HashMap that maps arbitrary keys to SilkClassDescriptor
 * values. Each call is atomic on its own, but a sequence such as containsKey followed by put is
 * not atomic as a whole.
 */
package segue.inspector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QapClassDescriptorMap {

  private Map m_map;

  public QapClassDescriptorMap(int size) {
    // The size argument is only the map's initial capacity, not a limit.
    m_map = Collections.synchronizedMap(new HashMap(size));
  }

  public void clear() {
    m_map.clear();
  }

  public boolean isEmpty() {
    return m_map.isEmpty();
  }

  public int size() {
    return m_map.size();
  }

  public boolean containsDescriptor(Object value) {
    return m_map.containsValue(value);
  }

  public Object remove(Object key) {
    return m_map.remove(key);
  }

  public SilkClassDescriptor put(Object key, SilkClassDescriptor value) {
    return (SilkClassDescriptor) m_map.put(key, value);
  }

  public SilkClassDescriptor getDescriptor(Object key) {
    return (SilkClassDescriptor) m_map.get(key);
  }

  public boolean containsKey(Object key) {
    return m_map.containsKey(key);
  }
}
