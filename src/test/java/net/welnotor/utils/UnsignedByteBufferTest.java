package net.welnotor.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

/**
 * Tests of UnsignedByteBuffer.
 */
class UnsignedByteBufferTest {
  /**
   * Bytes and shorts read unsigned, at the position or at an index, in either order.
   */
  @Test
  void readsUnsignedValues() {
    UnsignedByteBuffer buffer = UnsignedByteBuffer.wrap(new byte[] {(byte) 0xFF, (byte) 0xFE, (byte) 0xFF, 1, 2});
    assertEquals(255, buffer.getUnsigned());
    assertEquals(0xFEFF, buffer.getUnsignedShort());
    assertEquals(0xFFFE, buffer.getUnsignedShort(0));
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    assertEquals(0xFEFF, buffer.getUnsignedShort(0));
  }

  /**
   * align rounds the position up to a multiple of four and leaves one alone.
   */
  @Test
  void alignsToFourBytes() {
    UnsignedByteBuffer buffer = UnsignedByteBuffer.allocate(12);
    buffer.position(5);
    buffer.align();
    assertEquals(8, buffer.position());
    buffer.align();
    assertEquals(8, buffer.position());
  }

  /**
   * Ten booleans take two bytes, lowest bit first, and read back the same.
   */
  @Test
  void writesAndReadsBooleanArrays() {
    boolean[] flags = {true, false, false, false, false, false, false, true, false, true};
    UnsignedByteBuffer buffer = UnsignedByteBuffer.allocate(3);
    buffer.writeBooleanArray(flags);
    assertEquals(2, buffer.position());
    assertArrayEquals(new byte[] {(byte) 0x81, 0x02, 0}, buffer.array());
    buffer.rewind();
    assertArrayEquals(flags, buffer.readBooleanArray(10));
    assertEquals(2, buffer.position());
  }

  /**
   * writeString pads with zeros and cuts at the length, touching nothing past it; readString
   * reads it back.
   */
  @Test
  void writesAndReadsStrings() {
    UnsignedByteBuffer buffer = UnsignedByteBuffer.wrap(new byte[] {9, 9, 9, 9, 9, 9, 9, 9});
    buffer.writeString("ab", 4);
    buffer.writeString("cdefg", 3);
    assertArrayEquals(new byte[] {'a', 'b', 0, 0, 'c', 'd', 'e', 9}, buffer.array());
    assertEquals(7, buffer.position());
    assertEquals(8, buffer.limit());
    buffer.position(4);
    assertEquals("cde", buffer.readString(3));
    assertEquals(7, buffer.position());
  }

  /**
   * put(ExtendedBitSet, n) writes the set's first n bytes.
   */
  @Test
  void putsBitSetBytes() {
    UnsignedByteBuffer buffer = UnsignedByteBuffer.allocate(3);
    buffer.put(new ExtendedBitSet(0, 9, 15, 16), 2);
    assertArrayEquals(new byte[] {0x01, (byte) 0x82, 0}, buffer.array());
  }

  /**
   * Byte checksums over the whole buffer and from the mark to an end; short checksums by length
   * and up to the position; none moves the position.
   */
  @Test
  void calculatesChecksums() {
    UnsignedByteBuffer bytes = UnsignedByteBuffer.wrap(new byte[] {0x10, 0x20, 0x30});
    bytes.position(1);
    assertEquals((byte) 0xA0, bytes.calculateByteChecksum());
    bytes.mark();
    bytes.position(3);
    assertEquals((byte) 0xE0, bytes.calculateByteChecksum(2));
    assertEquals(3, bytes.position());

    UnsignedByteBuffer shorts = UnsignedByteBuffer.wrap(new byte[] {0, 1, 0, 2, 0, 4});
    assertEquals((short) -3, shorts.calculateShortChecksum(4));
    shorts.position(2);
    shorts.mark();
    shorts.position(6);
    assertEquals((short) -6, shorts.calculateShortChecksum());
    assertEquals((short) -2, shorts.calculateShortChecksum(2));
    assertEquals(6, shorts.position());
  }

  /**
   * dump and toStringSimple show every byte in their formats.
   */
  @Test
  void dumpsBytes() {
    UnsignedByteBuffer buffer = UnsignedByteBuffer.wrap(new byte[] {0x1F, 0, 5});
    buffer.position(2);
    assertEquals("msg : [0]1f, [1]0, [2]5, ", buffer.dump("msg"));
    assertEquals("[0]1f, [1]0, [2]5, ", buffer.dump(""));
    assertEquals("[ 1f, 00, 05 ]", buffer.toStringSimple());
    assertEquals(2, buffer.position());
  }
}
