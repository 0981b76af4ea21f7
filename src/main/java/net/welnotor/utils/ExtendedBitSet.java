package net.welnotor.utils;

import java.util.BitSet;
import java.util.Iterator;

/**
 * Extra methods for BitSet.
 */
public final class ExtendedBitSet extends BitSet implements Iterable<Integer> {
  private static final long serialVersionUID = 0L;

  /**
   * Create an empty bit set.
   */
  public ExtendedBitSet() {
  }

  /**
   * Create a bit set with the given bits set.
   * @param bitsSet The bits to set.
   */
  public ExtendedBitSet(int... bitsSet) {
    for (int bitNumber : bitsSet) {
      set(bitNumber);
    }
  }

  /**
   * Initialize the bit set from the given bit set.
   * @param bits The bits to set.
   */
  public ExtendedBitSet(BitSet bits) {
    // OR into an empty set copies every set bit of the argument.
    or(bits);
  }

  /**
   * Return a byte, with the least significant bit being the lowest bit
   * of the BitSet.
   * @return The first byte.
   */
  public int getByte() {
    return getByte(0);
  }
  
  /**
   * Return a byte, with the least significant bit being the lowest bit
   * of the BitSet.
   * @param byteNumber the number of the byte to return, with the 
   *        LSB being byte 0.
   * @return The requested byte.
   */
  public int getByte(int byteNumber) {
    int value = 0;

    // Byte n covers bits n*8 to n*8+7, and the result is 0..255. For example, if bits 9 and 15 are
    // set, getByte(1) is 0x82.
    int offset = byteNumber * 8;
    for (int i = 0; i < 8; ++i) {
      if (get(i + offset)) {
        value |= (1 << (i % 8));
      }
    }

    return value;
  }

  /**
   * Return the highest bit that is set, returning -1 if none are
   * set.
   * @return The highest bit set. 
   */
  public int getLastSetBit() {
    // Each pass jumps from the start of a run of set bits to the first clear bit after it. After
    // the last run, that clear bit minus one is the highest set bit. For example, {2,3,7} ends
    // runs at 4 and then 8, giving 7. If the set is empty, nextClear stays 0 and the result is -1.
    int index = nextSetBit(0);
    int nextClear = 0;
    
    for (; -1 != index; index = nextSetBit(nextClear)) {
      nextClear = nextClearBit(index);
    }

    return (nextClear - 1);
  }

  /**
   * Provide the ability to iterate on the set bits.
   * @return The iterator for the set bits.
   */
  @Override
  public Iterator<Integer> iterator() {
    return new BitSetIterator();
  }

  /**
   * Private class for iterating on the set bits.
   */
  private class BitSetIterator implements Iterator<Integer> {
    private int nextBit;

    public BitSetIterator() {
      // The iterator reads the live set, so bits changed during iteration are seen at the next
      // step.
      this.nextBit = nextSetBit(0);
    }

    @Override
    public boolean hasNext() {
      return (-1 != nextBit);
    }

    @Override
    public Integer next() {
      int current = nextBit;
      // -1 here marks the end, which hasNext reports as false.
      nextBit = nextSetBit(nextBit + 1);
      return current;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
