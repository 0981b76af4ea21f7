package net.welnotor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to encompass a common functionality of a retrieve by key and where more 
 * than one item can match that key.
 * @param <X> What to use as the key.
 * @param <Y> What is stored for each key.
 */
public final class MapOfLists<X, Y> {
  private final Map<X, List<Y>> map;

  /**
   * Default constructor.
   */
  public MapOfLists() {
    this.map = new HashMap<X, List<Y>>();
  }

  /**
   * Associate an item with a key.
   * @param key The key to use.
   * @param item The item to store.
   * @return True if a new key was used.
   */
  public boolean put(X key, Y item) {
    // Each list is created on the first put for its key, so every key present maps to a non-empty
    // list.
    boolean addNew = ! map.containsKey(key);

    if (addNew) {
      map.put(key, new ArrayList<Y>());
    }

    map.get(key).add(item);

    return addNew;
  }

  /**
   * Obtain the keys.
   * @return The keys used in the map.
   */
  public Set<X> keySet() {
    // This is the map's own key view, so removing a key here removes its list as well.
    return map.keySet();
  }

  /**
   * Clear the map.
   */
  public void clear() {
    map.clear();
  }

  @Override
  public String toString() {
    return "Map of Lists " + map.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (null == obj || getClass() != obj.getClass()) {
      return false;
    }

    // The type arguments are not checked at run time; equality rests only on the stored map.
    MapOfLists<X, Y> other = (MapOfLists<X, Y>) obj;

    return (  (map == other.map)
           || (null != map && map.equals(other.map)));
  }

  @Override
  public int hashCode() {
    int hash = 7;
    hash = 59 * hash + map.hashCode();
    return hash;
  }
  
  /**
   * Obtain the list of items used for the given key.
   * @param key The key of interest.
   * @return The list of items.
   */
  public List<Y> getList(X key) {
    // Returns null for a key never put. Otherwise it returns the stored list itself, so changing
    // it changes this map.
    return map.get(key);
  }

}
