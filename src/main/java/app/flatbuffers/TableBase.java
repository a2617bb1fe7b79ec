package app.flatbuffers;

import java.nio.ByteBuffer;

/**
 * A FlatBuffers table at a position in a little-endian buffer: the table starts with a signed
 * offset back to its vtable, whose first short is the vtable size and whose later shorts are the
 * field offsets relative to the table.
 */
public class TableBase {
    protected int position;
    protected ByteBuffer buffer;

    /**
     * The field's offset from the table start, or 0 when the vtable has no entry for the slot.
     */
    protected int fieldOffset(int slot) {
        int vtable = position - buffer.getInt(position);
        return slot < buffer.getShort(vtable) ? buffer.getShort(vtable + slot) : 0;
    }

    /**
     * Follows the 32-bit offset stored at the absolute position.
     */
    protected int indirect(int offset) {
        return offset + buffer.getInt(offset);
    }

    /**
     * Absolute position of the first element of the vector the field points at.
     */
    protected int vectorStart(int offset) {
        offset += position;
        return offset + buffer.getInt(offset) + 4;
    }

    protected int vectorLength(int offset) {
        offset += position;
        offset += buffer.getInt(offset);
        return buffer.getInt(offset);
    }
}
