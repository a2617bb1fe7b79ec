package app.flatbuffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.flatbuffers.FlatRootTable;
import app.flatbuffers.FlatTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * Reads a hand-built FlatBuffers buffer through FlatRootTable and FlatTable.
 */
public class FlatTableReadTest {

    /**
     * Root table at 12 (vtable at 4: id in slot 4, a one-element table vector in slot 6);
     * nested table at 40 (vtable at 32: only slot 4, holding 7).
     */
    private static ByteBuffer buffer() {
        ByteBuffer b = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 12);
        b.putShort(4, (short) 8).putShort(6, (short) 12).putShort(8, (short) 4).putShort(10, (short) 8);
        b.putInt(12, 12 - 4).putInt(16, 42).putInt(20, 24 - 20);
        b.putInt(24, 1).putInt(28, 40 - 28);
        b.putShort(32, (short) 6).putShort(34, (short) 8).putShort(36, (short) 4);
        b.putInt(40, 40 - 32).putInt(44, 7);
        return b.order(ByteOrder.BIG_ENDIAN);
    }

    @Test
    public void readsFieldsVectorAndNestedTable() {
        FlatRootTable root = FlatRootTable.getRootAs(buffer());
        assertEquals(42, root.getIdValue());
        assertEquals(1, root.getCount());
        FlatTable nested = root.getNested(new FlatTable(), 0);
        assertEquals(7, nested.getIntValue());
        // Slots past the nested vtable's end are absent and read as 0 / false.
        assertFalse(nested.getEnabled());
        assertEquals(0, nested.getLength());
    }

    @Test
    public void rootOffsetIsRelativeToBufferPosition() {
        ByteBuffer shifted = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer source = buffer().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 48; i++) {
            shifted.put(8 + i, source.get(i));
        }
        // Inner offsets are relative, only the root offset is read from the position.
        shifted.position(8);
        assertEquals(42, FlatRootTable.getRootAs(shifted).getIdValue());
    }
}
