/*
 * Contract for maps that add objects and then look them up by int key, or find the key of a stored
 * object, without callers holding references to the stored data.
 */
package segue.inspector;

/**
 * A map that gives access to stored objects by integer keys.
 */
public interface QapObjectMap {
  //If maps implement this interface they will be able to
  //implement access to the map based on keys, without using
  //references to the stored data objects.
  int addObject(Object obj);
  Object getObject(int key);
  int getKey(Object data);  
  void clear();
}
