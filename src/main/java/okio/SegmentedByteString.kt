/*
 * Provides a ByteString whose bytes are spread over several arrays, each read from a start
 * position for a length derived from the directory. Comparison, hashing, digesting and indexing
 * walk the segments in order. They turn the cumulative end offsets into per-segment lengths by
 * subtracting the previous offset. Text conversions and toByteArray build one flat array. write
 * hands a Buffer new segments over the same arrays instead of copying.
 */
package okio

import bytestring.segmentIndex
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.math.min

/**
 * The superclass receives an empty array; every override below reads segments and directory
 * instead.
 */
class SegmentedByteString(
  val segments: Array<ByteArray>,

  /**
   * The first [segments].size entries hold the end offset of each segment within this string; the
   * remaining entries hold the start position of each segment's data within its array.
   */
  val directory: IntArray
) : ByteString(EMPTY.data) {
  /**
   * This and the other conversions that call toByteString copy all bytes into a new array on each
   * call.
   */
  override fun p(): String = toByteString().p()

  override fun string(charset: Charset): String = toByteString().string(charset)

  override fun B(): ByteString = toByteString().B()

  /**
   * Example: two segments with directory [3, 8, 0, 5] feed 3 bytes from array 0 at position 0,
   * then 8 - 3 = 5 bytes from array 1 at position 5.
   */
  override fun digest(algorithm: String): ByteString {
    val digestBytes = with(MessageDigest.getInstance(algorithm)) {
      var pos = 0
      for (s in segments.indices) {
        val segmentPos = directory[segments.size + s]
        val nextSegmentOffset = directory[s]
        update(segments[s], segmentPos, nextSegmentOffset - pos)
        pos = nextSegmentOffset
      }
      digest()
    }
    return ByteString(digestBytes)
  }

  override fun a(): String = toByteString().a()

  override fun toByteArray(): ByteArray {
    val result = ByteArray(size)
    var resultPos = 0
    var pos = 0
    for (s in segments.indices) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      // Copies each segment slice to the end of what has been written so far; the length is the
      // segment's end offset minus the previous one.
      segments[s].copyInto(result, resultPos, segmentPos, segmentPos + nextSegmentOffset - pos)
      resultPos += nextSegmentOffset - pos
      pos = nextSegmentOffset
    }
    return result
  }

  override fun internalGet(pos: Int): Byte {
    // Checks pos against the total size, the last end offset. Example with directory [3, 8, 0, 5]:
    // if segmentIndex returns 1 for pos 5, the byte is segments[1][5 - 3 + 5], index 7.
    checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
    val segment = segmentIndex(this, pos)
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    return segments[segment][pos - segmentOffset + segmentPos]
  }

  override fun getSize(): Int = directory[segments.size - 1]

  override fun internalArray(): ByteArray = toByteArray()

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // A range running past this string's size compares as unequal instead of throwing.
    if (offset < 0 || offset > size - byteCount) return false

    var otherPos = otherOffset
    var pos = offset
    var index = segmentIndex(this, offset)
    while (pos < offset + byteCount) {
      val segmentOffset = if (index == 0) 0 else directory[index - 1]
      val segmentSize = directory[index] - segmentOffset
      val segmentPos = directory[segments.size + index]
      // Bytes compared in this segment: up to the segment's end or the range's end, whichever
      // comes first; the next segment continues from there.
      val count = min(offset + byteCount, segmentOffset + segmentSize) - pos
      if (!other.rangeEquals(
              otherPos, segments[index], segmentPos + (pos - segmentOffset), count)) {
        return false
      }
      otherPos += count
      pos += count
      index++
    }

    return true
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    if (offset < 0 || offset > size - byteCount ||
      otherOffset < 0 || otherOffset > other.size - byteCount) return false
    var otherPos = otherOffset
    var pos = offset
    var index = segmentIndex(this, offset)
    while (pos < offset + byteCount) {
      val segmentOffset = if (index == 0) 0 else directory[index - 1]
      val segmentSize = directory[index] - segmentOffset
      val segmentPos = directory[segments.size + index]
      val count = min(offset + byteCount, segmentOffset + segmentSize) - pos
      if (!arrayRangeEquals(
          segments[index], segmentPos + (pos - segmentOffset), other, otherPos, count)) return false
      otherPos += count
      pos += count
      index++
    }

    return true
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning "not yet computed", so a
   * hash that is really 0 is recomputed on each call.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result != 0) return result
    result = 1

    var s = 0
    var pos = 0
    while (s < segments.size) {
      val segment = segments[s]
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      for (i in segmentPos until segmentPos + nextSegmentOffset - pos) {
        result = 31 * result + segment[i]
      }
      pos = nextSegmentOffset
      s++
    }
    hashCode = result
    return result
  }

  override fun equals(other: Any?): Boolean {
    // Any ByteString of the same size can be equal, whether or not it is segmented; the comparison
    // goes through rangeEquals.
    return other === this ||
        other is ByteString && other.size == size && rangeEquals(0, other, 0, size)
  }

  /**
   * Returns a copy of this byte string as a non-segmented byte string.
   */
  private fun toByteString(): ByteString = ByteString(toByteArray())

  override fun toString(): String = toByteString().toString()

  /**
   * Each slice is wrapped in a new Segment over the existing array (true as the fourth argument),
   * so no bytes are copied.
   */
  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    val toIndex = offset + byteCount
    var s = segmentIndex(this, offset)
    var pos = offset
    while (pos < toIndex) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentLimit = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      val count = min(toIndex, segmentOffset + segmentLimit) - pos
      val segmentPos2 = segmentPos + (pos - segmentOffset)

      val segment = Segment(segments[s], segmentPos2, segmentPos2 + count, true, false)
      val tail = buffer.head
      // An empty buffer gets the segment as a one-element circular list. Otherwise it is pushed
      // after head.prev, the buffer's last segment, which appends it at the end.
      if (tail == null) {
        segment.prev = segment
        segment.next = segment
        buffer.head = segment
      } else {
        tail.prev!!.push(segment)
      }

      pos += count
      s++
    }

    // The size grows once by byteCount after all segments are linked.
    buffer.size += byteCount.toLong()
  }
}
