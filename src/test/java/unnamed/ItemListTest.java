package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class ItemListTest {
    // field 1: two items (one holding varint field 2, one holding bytes field 3), then unknown varint field 4
    private static final byte[] WIRE = {0x0A, 0x02, 0x10, 0x05, 0x0A, 0x03, 0x1A, 0x01, 0x41, 0x20, 0x07};

    @Test
    public void parsesItemsAndWritesBackTheSameBytesKeepingUnknownFields() throws Exception {
        ItemList list = MessageNano.mergeFrom(new ItemList(), WIRE);

        assertEquals(2, list.items.length);
        assertArrayEquals(new byte[]{0x10, 0x05}, MessageNano.toByteArray(list.items[0]));
        assertArrayEquals(new byte[]{0x1A, 0x01, 0x41}, MessageNano.toByteArray(list.items[1]));
        // Writing back gives the input exactly, including the unknown field at the end.
        assertArrayEquals(WIRE, MessageNano.toByteArray(list));
        assertEquals(WIRE.length, list.getSerializedSize());
    }

    @Test
    public void itemsSplitByAnotherFieldAreAppendedInOrder() throws Exception {
        // The unknown field sits between the two items here, yet both items are still collected.
        byte[] split = {0x0A, 0x02, 0x10, 0x05, 0x20, 0x07, 0x0A, 0x03, 0x1A, 0x01, 0x41};
        ItemList list = MessageNano.mergeFrom(new ItemList(), split);

        assertEquals(2, list.items.length);
        assertArrayEquals(new byte[]{0x1A, 0x01, 0x41}, MessageNano.toByteArray(list.items[1]));
    }

    @Test
    public void equalityFollowsItemsAndUnknownFields() throws Exception {
        ItemList a = MessageNano.mergeFrom(new ItemList(), WIRE);
        ItemList b = MessageNano.mergeFrom(new ItemList(), WIRE);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());

        ItemList withoutUnknown = MessageNano.mergeFrom(new ItemList(), new byte[]{0x0A, 0x02, 0x10, 0x05, 0x0A, 0x03, 0x1A, 0x01, 0x41});
        // Unknown fields count toward equality.
        assertNotEquals(a, withoutUnknown);
        ItemList otherItem = MessageNano.mergeFrom(new ItemList(), new byte[]{0x0A, 0x02, 0x10, 0x06, 0x0A, 0x03, 0x1A, 0x01, 0x41, 0x20, 0x07});
        assertNotEquals(a, otherItem);
        // Two empty lists are equal.
        assertEquals(new ItemList(), new ItemList());
    }
}
