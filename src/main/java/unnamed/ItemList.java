/*
 * A protocol buffer nano message with one repeated message field, number 1, holding Item entries.
 * mergeFrom reads tags until it reaches end of input or a tag the base class will not store,
 * appending each run of field-1 entries to items. writeTo and computeSerializedSize both skip null
 * entries, then defer to the base class for stored unknown field data. equals and hashCode treat
 * null and empty unknown data as the same.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ItemList extends ExtendableMessageNano<ItemList> {
    public Item[] items;

    public ItemList() {
        this.items = Item.emptyArray();
        this.unknownFieldData = null;
        // A cachedSize of -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int i = 0;
        int size = super.computeSerializedSize();
        if (this.items != null && this.items.length > 0) {
            while (i < this.items.length) {
                Item item = this.items[i];
                if (item != null) {
                    // Each entry adds its tag, length prefix and body, so the result matches what
                    // writeTo emits.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, item);
                }
                i++;
            }
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input is exhausted.
                case 0:
                    break;
                case 10:
                    // Field 1, length-delimited: repeated item messages.
                    tag = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // New entries are appended after existing ones, so 2 stored items plus a run
                    // of 3 on the wire gives an array of 5.
                    int length = this.items == null ? 0 : this.items.length;
                    Item[] newItems = new Item[(tag + length)];
                    if (length != 0) {
                        System.arraycopy(this.items, 0, newItems, 0, length);
                    }
                    // Each entry except the last is followed by reading its trailing tag, which
                    // the count guarantees is another field-1 tag. The tag after the last entry is
                    // left for the outer readTag, so the next field is not skipped.
                    while (length < newItems.length - 1) {
                        newItems[length] = new Item();
                        input.readMessage(newItems[length]);
                        input.readTag();
                        length++;
                    }
                    newItems[length] = new Item();
                    input.readMessage(newItems[length]);
                    this.items = newItems;
                    continue;
                default:
                    if (super.storeUnknownField(input, tag)) {
                        continue;
                    }
                    // Breaking out of the switch reaches the return and ends parsing.
                    break;
            }
            return this;
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.items != null && this.items.length > 0) {
            for (Item item : this.items) {
                if (item != null) {
                    output.writeMessage(1, item);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ItemList)) {
            return false;
        }
        ItemList itemList = (ItemList) obj;
        if (!InternalNano.equals(this.items, itemList.items)) {
            return false;
        }
        // Null and empty unknown data compare equal, matching hashCode, which maps both to 0.
        if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
            return itemList.unknownFieldData == null || itemList.unknownFieldData.isEmpty();
        } else {
            return this.unknownFieldData.equals(itemList.unknownFieldData);
        }
    }

    @Override
    public final int hashCode() {
        return (((((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.items)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()));
    }
}
