package net.welnotor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of ExtendedBitSet.
 */
class ExtendedBitSetTest {
  /**
   * Each byte holds its own eight bits, lowest bit first.
   */
  @Test
  void getByteReadsItsOwnEightBits() {
    ExtendedBitSet bits = new ExtendedBitSet(0, 9, 15, 16);
    assertEquals(0x01, bits.getByte());
    assertEquals(0x82, bits.getByte(1));
    assertEquals(0x01, bits.getByte(2));
  }

  /**
   * The last set bit is found past gaps, and is -1 for an empty set.
   */
  @Test
  void getLastSetBit() {
    assertEquals(7, new ExtendedBitSet(2, 3, 7).getLastSetBit());
    assertEquals(-1, new ExtendedBitSet().getLastSetBit());
  }

  /**
   * Iteration gives the set bits in order.
   */
  @Test
  void iteratesSetBitsInOrder() {
    List<Integer> seen = new ArrayList<Integer>();
    for (int bit : new ExtendedBitSet(64, 5, 1)) {
      seen.add(bit);
    }
    assertEquals(List.of(1, 5, 64), seen);
  }

  /**
   * A copy from a BitSet holds the same bits.
   */
  @Test
  void copiesABitSet() {
    BitSet source = new BitSet();
    source.set(3);
    source.set(70);
    assertEquals(source, new ExtendedBitSet(source));
  }
}
