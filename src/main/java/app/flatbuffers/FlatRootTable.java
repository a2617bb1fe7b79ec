/*
 * Reads the root table of a little-endian FlatBuffers buffer. getRootAs places a reader at the
 * root, and the getters read one int field and a vector of nested tables through offsets from
 * TableBase. They return 0 or null when the looked-up offset is 0.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatRootTable extends TableBase {
   public static FlatRootTable getRootAs(ByteBuffer byteBuffer) {
      return getRootAsWith(byteBuffer, new FlatRootTable());
   }

   /**
    * Sets little-endian order on the caller's own buffer, then adds the int stored at the current
    * position to that position to find the root; position 8 holding 12 gives a root at 20.
    */
   public static FlatRootTable getRootAsWith(ByteBuffer byteBuffer, FlatRootTable obj) {
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      return obj.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
   }

   public FlatRootTable init(int i, ByteBuffer byteBuffer) {
      this.initTable(i, byteBuffer);
      return this;
   }

   public void initTable(int i, ByteBuffer byteBuffer) {
      this.position = i;
      this.buffer = byteBuffer;
   }

   public final FlatTable getNested(FlatTable obj, int i) {
      int offset = this.fieldOffset(6);
      FlatTable nested;
      if (offset != 0) {
         // Elements are 4 bytes apart, so element i is read at vectorStart + i*4. The obj passed
         // in is reused and returned, and i is not checked against getCount.
         nested = obj.init(this.indirect(this.vectorStart(offset) + i * 4), this.buffer);
      } else {
         nested = null;
      }

      return nested;
   }

   public int getCount() {
      int offset = this.fieldOffset(6);
      int count;
      if (offset != 0) {
         count = this.vectorLength(offset);
      } else {
         count = 0;
      }

      return count;
   }

   public int getIdValue() {
      int offset = this.fieldOffset(4);
      int value;
      if (offset != 0) {
         value = this.buffer.getInt(offset + this.position);
      } else {
         value = 0;
      }

      return value;
   }
}
