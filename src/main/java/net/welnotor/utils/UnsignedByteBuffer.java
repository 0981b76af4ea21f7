package net.welnotor.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.InvalidMarkException;
import java.util.Arrays;

/**
 * Provide methods for manipulating unsigned bytes, etc.
 */
public final class UnsignedByteBuffer {
  /**
   * Every call delegates here. When wrapped from a ByteBuffer, position, limit and mark are shared
   * with every other holder of that object.
   */
  private final ByteBuffer buffer;

  /**
   * Initialization for the unsigned buffer with the given byte buffer.
   * @param buffer Where to store the bytes.
   */
  private UnsignedByteBuffer(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  /**
   * Create an UnsignedByteBuffer by wrapping a byte array
   * @param buffer The initial values.
   * @return The container for the buffer.
   */
  public static UnsignedByteBuffer wrap(byte[] buffer) {
    return new UnsignedByteBuffer(ByteBuffer.wrap(buffer));
  }

  /**
   * Create an UnsignedByteBuffer by wrapping a byte buffer
   * @param buffer The initial values.
   * @return The container for the buffer.
   */
  public static UnsignedByteBuffer wrap(ByteBuffer buffer) {
    return new UnsignedByteBuffer(buffer);
  }

  /**
   * Cleanly allocate an UnsignedByteBuffer.
   * @param size How big to make the buffer.
   * @return The UnsignedByteBuffer.
   */
  public static UnsignedByteBuffer allocate(int size) {
    return new UnsignedByteBuffer(ByteBuffer.allocate(size));
  }

  /**
   * Pass on the creation of a sliced buffer, the slice being accessed
   * via an UnsignedByteBuffer.
   * @return The extracted slice.
   */
  public UnsignedByteBuffer slice() {
    // The slice starts at the current position and shares content. It has its own position and
    // limit, and its byte order starts as big-endian.
    return new UnsignedByteBuffer(buffer.slice());
  }

  /**
   * Get a 32-bit signed int from the buffer.
   * @return 32-bit signed value.
   */
  public int getInt() {
    return buffer.getInt();
  }

  /**
   * Get a 16-bit signed value.
   * @return the 16-bit signed value.
   */
  public short getShort() {
    return buffer.getShort();
  }

  /**
   * Get a 16-bit signed value.
   * @param position Where to get the value from.
   * @return the 16-bit signed value.
   */
  public short getShort(int position) {
    return buffer.getShort(position);
  }

  /**
   * Get a signed byte from the buffer.
   * @return The signed byte.
   */
  public byte get() {
    return buffer.get();
  }

  /**
   * Get an unsigned byte from the buffer.
   * @return The unsigned byte.
   */
  public int getUnsigned() {
    // Masking removes sign extension, so 0..255 is returned. For example, byte -1 gives 255.
    return (buffer.get() & 0xFF);
  }

  /**
   * Get an unsigned 16-bit value.
   * @return The value.
   */
  public int getUnsignedShort() {
    // For example, short -2 gives 65534.
    return (buffer.getShort() & 0xFFFF);
  }

  /**
   * Get an unsigned 16-bit value.
   * @param position Where to get the value from.
   * @return The value.
   */
  public int getUnsignedShort(int position) {
    return (buffer.getShort(position) & 0xFFFF);
  }

  /**
   * Get the current position in the buffer.
   * @return The current position.
   */
  public int position() {
    return buffer.position();
  }

  /**
   * Set the position in the buffer.
   * @param newPosition The new position for the buffer.
   */
  public void position(int newPosition) {
    buffer.position(newPosition);
  }
  

  /**
   * Align the buffer to a 4 byte boundary.
   */
  public void align() {
    // Rounds up to a multiple of 4: 5 becomes 8, and 8 stays 8. A result beyond the limit makes
    // position() throw IllegalArgumentException.
    int boundaryFour = (buffer.position() + 3) / 4 * 4;
    buffer.position(boundaryFour);
  }

  /**
   * How many elements remain in the buffer.
   * @return The number of elements that can be obtained.
   */
  public int remaining() {
    return buffer.remaining();
  }

  /**
   * Return the order used to read/write.
   * @return The current order used when read/writing.
   */
  public ByteOrder order() {
    return buffer.order();
  }

  /**
   * Set the order used by get/put.
   * @param order The current order used when read/writing.
   */
  public void order(ByteOrder order) {
    buffer.order(order);
  }

  /**
   * Maximum value that can be retrieved.
   * @return The maximum value, position must not exceed this value.
   */
  public int limit() {
    return buffer.limit();
  }

  /**
   * Maximum value that can be retrieved.
   * @param newLimit New limit for retrieval.
   */
  public void limit(int newLimit) {
    buffer.limit(newLimit);
  }
  
  /**
   * Reset the position.
   */
  public void rewind() {
    buffer.rewind();
  }

  /**
   * Get the basic ByteBuffer used by this object.
   * @return The underlying ByteBuffer.
   */
  public ByteBuffer asByteBuffer() {
    return buffer;
  }

  /**
   * Get the basic ByteBuffer used by this object.
   * @return The underlying ByteBuffer.
   * @see asByteBuffer
   */
  public ByteBuffer getBuffer() {
    return buffer;
  }

  /**
   * Return the boolean array read from the UnsignedByteBuffer.  If there are
   * not enough bits in the buffer, an exception will be thrown.
   * @param numberOfBools How big an array is needed of boolean values.
   * @return The boolean array.
   * @throws java.nio.BufferUnderflowException exception thrown if the number
   *         of bools is greater than the number of bits remaining in the buffer.
   */
  public boolean[] readBooleanArray(int numberOfBools) {
    boolean [] result = new boolean[numberOfBools];
    readBooleanArray(result);
    return result;
  }

  /**
   * Return the boolean array read from all the remaining bytes of the
   * UnsignedByteBuffer.
   * @return The boolean array.
   */
  public boolean[] readBooleanArray() {
    // Each remaining byte yields 8 booleans. For example, 3 bytes give 24.
    return readBooleanArray(buffer.remaining() * 8);
  }

  /**
   * Provide the ability to handle arrays of booleans.  The boolean values are
   * written as an array of bits, the bits being in sequence LSB first.   The
   * reader must know how many booleans are stored in the stream.   Writing
   * is accomplished using writeBooleanArray.
   * @param booleans The boolean array to read.  Any false or true booleans
   *         are the booleans, the extra bits required by the reader to read
   *         the data explicitly or implicitly sent are not stored in the
   *         array.    If there are not enough bits in the buffer, an exception
   *         will be thrown.
   * @throws java.nio.BufferUnderflowException exception thrown if the number
   *         of bools is greater than the number of bits remaining in the buffer.
   */
  public void readBooleanArray(boolean[] booleans) {
    // A mask of 0 forces a byte read on the first element. Because the mask is a byte, its eighth
    // shift (0x80 << 1) wraps to 0 and the next byte is read. Ten booleans therefore consume 2
    // bytes, and the top 6 bits of the second byte are ignored.
    byte bitMask = 0;
    byte value = 0;

    for (int count = 0; count < booleans.length; ++count) {
      if (0 == bitMask) {
        bitMask = 1;
        value = buffer.get();
      }
      booleans[count] = (0 != (value & bitMask));
      bitMask <<= 1;
    }
  }

  /**
   * Write the boolean array to the UnsignedByteBuffer.  If the array does not
   * provide a multiple of 8 bits, the remaining bits of the final byte will be
   * zero.
   * @param booleans The boolean array to write.
   */
  public void writeBooleanArray(boolean[] booleans) {
    // The byte mask wraps to 0 after the eighth shift, which writes the full byte. A mask other
    // than 1 at the end means bits are pending in a partial byte. So 8 booleans write 1 byte, 10
    // write 2, and an empty array writes none.
    byte bitMask = 1;
    byte value = 0;

    for (int count = 0; count < booleans.length; ++count) {
      if (booleans[count]) {
        value |= bitMask;
      }
      bitMask <<= 1;

      if (0 == bitMask) {
        bitMask = 1;
        buffer.put(value);
        value = 0;
      }
   }

    if (1 != bitMask) {
      buffer.put(value);
    }
  }

  /**
   * Return a subset of the UnsignedByteBuffer as a string.
   * @param stringLength How long the string is to be.
   * @return The extracted string.
   */
  public String readString(int stringLength) {
    // Needs an array-backed buffer. arrayOffset is added so slices read from their own start.
    // Bytes are decoded with the platform default charset, and the position advances by
    // stringLength bytes.
    String newString = new String(buffer.array(),
                                  buffer.arrayOffset() + buffer.position(),
                                  stringLength);
    buffer.position(buffer.position() + stringLength);
    return newString;
  }

  /**
   * Add a string to the UnsignedByteBuffer, padded with zeros up to length.
   * @param value The value to store.
   * @param length limit of how many bytes to insert.
   */
  public void writeString(final String value, final int length) {
    // A temporary limit confines both the copy and the zero padding to exactly length bytes from
    // the current position. The old limit is restored afterwards. If start plus length exceeds
    // capacity, limit() throws IllegalArgumentException.
    int oldLimit = buffer.limit();
    int startingPosition = buffer.position();
    buffer.limit(startingPosition + length);
    byte[] array = value.getBytes();
    // The comparison uses the encoded byte count, not the character count, and longer strings are
    // cut at length bytes.
    int numberToWrite = (length < array.length) ? length : array.length;
    buffer.put(array, 0, numberToWrite);

    while(buffer.hasRemaining()) {
      buffer.put((byte)0);
    }

    buffer.limit(oldLimit);
  }

  /**
   * Get the bytes into the given array.
   * @param array The array to copy the values to.
   */
  public void get(byte[] array) {
    buffer.get(array);
  }


  /**
   * Does this buffer have more unread data.
   * @return True if data remains.
   */
  public boolean hasRemaining() {
    return buffer.hasRemaining();
  }

  /**
   * Dump the buffer into a string.
   * @param message The message to add to the string.
   * @return the UnsignedByteBuffer as a string.
   */
  public String dump(String message) {
    // Works on a rewound duplicate, so all bytes from 0 to the limit are shown and this buffer's
    // position is unchanged. Output looks like "msg : [0]1f, [1]0, ".
    ByteBuffer tempBuffer = buffer.duplicate();
    tempBuffer.rewind();
    StringBuilder dump = new StringBuilder(message);

    if (0 != message.length()) {
      dump.append(" : ");
    }

    int index = 0;
    while (tempBuffer.hasRemaining()) {
      dump.append("[").append(index).append("]").append(Integer.toHexString(tempBuffer.get() & 0xFF)).append(", ");
      ++index;
    }

    return dump.toString();
  }

  /**
   * Provide a duplicate of the UnsignedByteBuffer.
   * @return duplicate of the UnsignedByteBuffer.
   */
  public UnsignedByteBuffer duplicate() {
    return new UnsignedByteBuffer(buffer.duplicate());
  }

  /**
   * Remember current position.
   */
  public void mark() {
    buffer.mark();
  }

  /**
   * Reset to the marked position.
   */
  public void reset() {
    buffer.reset();
  }

  /**
   * Put byte at current position.
   * @param value to store in buffer.
   */
  public void put(byte value) {
    buffer.put(value);
  }

  /**
   * Put byte at current position.
   * @param value to store in buffer.
   */
  public void put(int value) {
    // Only the low 8 bits are stored. For example, 0x1FF stores 0xFF.
    buffer.put((byte)value);
  }

  /**
   * Put bytes at current position.
   * @param value to store in buffer.
   */
  public void put(byte[] value) {
    buffer.put(value);
  }

  /**
   * Put short at current position.
   * @param value to store in buffer.
   */
  public void putShort(short value) {
    buffer.putShort(value);
  }

  /**
   * Put short at the given position.
   * @param position where to store the value.
   * @param value to store in buffer.
   */
  public void putShort(int position, short value) {
    buffer.putShort(position, value);
  }

  /**
   * Put short at current position.
   * @param value to store in buffer.
   */
  public void putShort(int value) {
    // Only the low 16 bits are stored.
    buffer.putShort((short)value);
  }

  /**
   * Put int at current position.
   * @param value to store in buffer.
   */
  public void putInt(int value) {
    buffer.putInt(value);
  }

  /**
   * Provide access to the underlying array used to store the values.
   * @return the underlying array used to store the values
   */
  public byte[] array() {
    return buffer.array();
  }

  /**
   * Place the bits at the current position of the buffer.
   * @param bits the set bits to place
   * @param numberOfBytes the number of bytes to move to this buffer
   */
  public void put(ExtendedBitSet bits, int numberOfBytes) {
    for (int count = 0; count < numberOfBytes; ++count) {
      // Byte 0 of the bit set goes first, and bits beyond numberOfBytes*8 are not written.
      buffer.put((byte)bits.getByte(count));
    }
  }

  /**
   * Calculate the checksum for the whole buffer: the bytes are summed and
   * the negated sum is returned.
   * <br>
   * Note: The position of the buffer is not changed.
   * @return The checksum for the buffer.
   */
  public byte calculateByteChecksum() {
    // Sums from index 0 to the limit, whatever the current position. Byte arithmetic wraps modulo
    // 256, so the bytes plus the checksum sum to 0. For example, 0x10 and 0x20 give 0xD0.
    ByteBuffer checksumBuffer = buffer.duplicate();
    checksumBuffer.rewind();
    byte checksum = 0;

    while (checksumBuffer.hasRemaining()) {
      checksum += checksumBuffer.get();
    }

    return (byte)(0 - checksum);
  }

  /**
   * Calculate the checksum for the buffer: the bytes are summed and
   * the negated sum is returned.
   * <br>
   * Note: The summing starts at the mark, or at the start of the buffer if
   * no mark is set.  The position of the buffer is not changed.
   * @param endPosition the end position (not inclusive) of where to calculate
   *        the checksum.
   * @return The checksum for the buffer.
   */
  public byte calculateByteChecksum(final int endPosition) {
    ByteBuffer checksumBuffer = buffer.duplicate();
    try {
      // Starts at the mark. If no mark is set, InvalidMarkException sends the start back to 0.
      checksumBuffer.reset();
    } catch (InvalidMarkException ex) {
      checksumBuffer.rewind();
    }
    
    // endPosition is an absolute index. If it is below the start, the position drops to it and the
    // checksum is 0.
    checksumBuffer.limit(endPosition);
    byte checksum = 0;

    while (checksumBuffer.hasRemaining()) {
      checksum += checksumBuffer.get();
    }

    return (byte)(0 - checksum);
  }

  /**
   * Calculate the checksum for the buffer: the 16-bit values are summed and
   * the negated sum is returned.
   * <br>
   * Note: The summing starts at the mark, or at the start of the buffer if
   * no mark is set.  The position of the buffer is not changed.
   * @param length the length to be checksummed.
   * @return The checksum for the buffer.
   */
  public short calculateShortChecksum(final int length) {
    ByteBuffer checksumBuffer = buffer.duplicate();
    
    try {
      checksumBuffer.reset();
    } catch (InvalidMarkException ex) {
      checksumBuffer.rewind();
    }
    
    // length counts from the start, not from the current position. It must be even, or the last
    // getShort finds one byte and throws BufferUnderflowException.
    checksumBuffer.limit(length + checksumBuffer.position());
    short checksum = 0;

    while (checksumBuffer.hasRemaining()) {
      checksum += checksumBuffer.getShort();
    }

    return (short)(0 - checksum);
  }

  /**
   * Calculate the checksum for the buffer: the 16-bit values are summed and
   * the negated sum is returned.
   * <br>
   * Note: The summing starts at the mark, or at the start of the buffer if
   * no mark is set.  The position in the buffer is assumed to be the end of
   * where to perform the checksum operation.
   * @return The checksum for the buffer.
   */
  public short calculateShortChecksum() {
    ByteBuffer checksumBuffer = buffer.duplicate();
    // Captured before reset(), because reset moves the position.
    int size = checksumBuffer.position();
    
    try {
      checksumBuffer.reset();
    } catch (InvalidMarkException ex) {
      checksumBuffer.rewind();
    }
    
    checksumBuffer.limit(size);
    short checksum = 0;

    while (checksumBuffer.hasRemaining()) {
      checksum += checksumBuffer.getShort();
    }

    return (short)(0 - checksum);
  }

  /**
   * Provide the necessary 'toString' variant for this class.
   * @return A human readable string for this object.
   */
  @Override
  public String toString() {
    return buffer.toString() + "Values " + Arrays.toString(buffer.array());
  }

  /**
   * Another means of printing the buffer.
   * @return The buffer in a dump simple format useful for debugging
   */
  public String toStringSimple() {
    StringBuilder builder = new StringBuilder("[ ");
    ByteBuffer tempBuffer = buffer.duplicate();
    // Each byte is padded to two hex digits, for example 0x5 becomes "05", and no separator
    // follows the last byte.
    tempBuffer.position(0);
    
    while (tempBuffer.hasRemaining()) {
      String hex = Integer.toHexString(tempBuffer.get() & 0xFF);

      if (1 == hex.length()){
        builder.append("0");
      }

      builder.append(hex);

      if (tempBuffer.hasRemaining()) {
        builder.append(", ");
      } else {
        break;
      }
    }

    builder.append(" ]");

    return builder.toString();
  }

  @Override
  public int hashCode() {
    // ByteBuffer hashing and equality use only the bytes from position to limit, so moving the
    // position changes both.
    return buffer.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (   null == obj
        || getClass() != obj.getClass()) {
      return false;
    }

    final UnsignedByteBuffer other = (UnsignedByteBuffer) obj;
    return this.buffer.equals(other.buffer);
  }

}
