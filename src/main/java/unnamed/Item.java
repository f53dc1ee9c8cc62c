/*
 * A nano protobuf message with no declared fields. mergeFrom stores every incoming field as
 * unknown data, so it can be written back unchanged. equals and hashCode look only at that unknown
 * data and treat null and empty as the same.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

// One entry of an ItemList; its fields travel as unknown fields, so a round trip keeps them all.
public final class Item extends ExtendableMessageNano<Item> {
    /**
     * One shared, zero-length array, so callers needing an empty Item array do not allocate a new
     * one each time.
     */
    private static final Item[] EMPTY = new Item[0];

    public static Item[] emptyArray() {
        return EMPTY;
    }

    public Item() {
        this.unknownFieldData = null;
        // A cachedSize of -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        // readTag returns 0 at the end of the input. storeUnknownField returns false on an
        // end-group tag, so a nested group stops at its closing tag. Any other field, whatever its
        // number, is stored.
        while ((tag = input.readTag()) != 0 && super.storeUnknownField(input, tag)) {
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Item)) {
            return false;
        }
        Item item = (Item) obj;
        // Null and empty unknown data count as equal, so a new Item equals one parsed from empty
        // input.
        if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
            return item.unknownFieldData == null || item.unknownFieldData.isEmpty();
        }
        return this.unknownFieldData.equals(item.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // The class name's hash plus 527, times 31, plus the unknown data's hash, or plus 0 when
        // that data is null or empty. That 0 matches equals, so equal Items give equal hashes.
        return (getClass().getName().hashCode() + 527) * 31
                + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
