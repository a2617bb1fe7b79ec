/*
 * Reader for one nested table in the same buffer as FlatRootTable. init points it at a table
 * position. Each getter finds its field's offset and reads an int, a short, a byte flag or an
 * int-vector element relative to that position, or returns 0 or false when the offset is 0.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;

public final class FlatTable extends TableBase {
   public FlatTable init(int i, ByteBuffer byteBuffer) {
      this.initTable(i, byteBuffer);
      return this;
   }

   public void initTable(int i, ByteBuffer byteBuffer) {
      this.position = i;
      this.buffer = byteBuffer;
   }

   public int getVectorInt(int i) {
      int offset = this.fieldOffset(16);
      int value;
      if (offset != 0) {
         ByteBuffer bytes = this.buffer;
         int start = this.vectorStart(offset);
         // Vector elements are 4-byte ints, so i = 3 reads 12 bytes past the vector start; i is
         // not checked against getLength.
         value = bytes.getInt(start + i * 4);
      } else {
         value = 0;
      }

      return value;
   }

   public int getLength() {
      int offset = this.fieldOffset(16);
      int length;
      if (offset != 0) {
         length = this.vectorLength(offset);
      } else {
         length = 0;
      }

      return length;
   }

   public boolean getEnabled() {
      // An absent field or a zero byte gives false, and any nonzero byte gives true.
      boolean fallback = false;
      int offset = this.fieldOffset(6);
      boolean enabled = fallback;
      if (offset != 0) {
         enabled = fallback;
         if (this.buffer.get(offset + this.position) != 0) {
            enabled = true;
         }
      }

      return enabled;
   }

   public short getSmallValue() {
      int offset = this.fieldOffset(14);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(offset + this.position);
      } else {
         value = 0;
      }

      return (short)value;
   }

   public int getIntValue() {
      int offset = this.fieldOffset(4);
      int value;
      if (offset != 0) {
         value = this.buffer.getInt(offset + this.position);
      } else {
         value = 0;
      }

      return value;
   }

   public short getShortValue() {
      int offset = this.fieldOffset(8);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(offset + this.position);
      } else {
         value = 0;
      }

      return (short)value;
   }

   public short getShortValue2() {
      int offset = this.fieldOffset(12);
      short value;
      if (offset != 0) {
         value = this.buffer.getShort(offset + this.position);
      } else {
         value = 0;
      }

      return (short)value;
   }
}
