/*
 * Declares a reader over one field value: typed primitive and string reads, null and presence
 * checks, and descent into nested values by TypeDescriptor through select, count and rowReader.
 */
package app.data;

import app.errors.ComposeSlot;
import app.types.TypeDescriptor;

public interface FieldAccessor {
    double readDouble();
    FieldAccessor select(TypeDescriptor descriptor);
    long readLong();
    boolean hasValue();
    boolean isNull();
    char readChar();
    int count(TypeDescriptor descriptor);
    Object readObject(ComposeSlot slot);
    RowReader rowReader(TypeDescriptor descriptor);
    int readInt();
    byte readByte();
    short readShort();
    String readString();
    float readFloat();
}
