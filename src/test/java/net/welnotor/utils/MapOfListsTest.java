package net.welnotor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of MapOfLists.
 */
class MapOfListsTest {
  /**
   * put tells whether the key is new; a key's list keeps insertion order; an unknown key has
   * none.
   */
  @Test
  void putAndGetList() {
    MapOfLists<String, Integer> map = new MapOfLists<String, Integer>();
    assertTrue(map.put("a", 2));
    assertFalse(map.put("a", 1));
    assertTrue(map.put("b", 3));
    assertEquals(List.of(2, 1), map.getList("a"));
    assertNull(map.getList("c"));
  }

  /**
   * Maps with equal content are equal and hash alike; other content is not equal.
   */
  @Test
  void equalsAndHashCode() {
    MapOfLists<String, Integer> first = new MapOfLists<String, Integer>();
    MapOfLists<String, Integer> second = new MapOfLists<String, Integer>();
    first.put("a", 1);
    second.put("a", 1);
    assertEquals(first, second);
    assertEquals(first.hashCode(), second.hashCode());
    second.put("a", 2);
    assertNotEquals(first, second);
  }
}
