/*
 * Declares indexed reads over a row of fields, where each read names its field by index and is
 * keyed either by a TypeDescriptor or by a SignedManifest. It links back to FieldAccessor through
 * readReader, exposes the row's RowSchema, and lets a caller count or skip a row by descriptor.
 */
package app.data;

import app.errors.ComposeSlot;
import app.types.TypeDescriptor;
import app.ui.RowSchema;
import serialization.SignedManifest;

public interface RowReader {
    long readLong(TypeDescriptor descriptor, int index);
    float readFloat(SignedManifest manifest, int index);
    Object readNested(TypeDescriptor descriptor, int index, ComposeSlot slot, Object value);
    double readDouble(TypeDescriptor descriptor, int index);
    Object readNestedAlt(TypeDescriptor descriptor, int index, ComposeSlot slot, Object value);
    byte readByte(SignedManifest manifest, int index);
    int readInt(TypeDescriptor descriptor, int index);
    int readCount(TypeDescriptor descriptor);
    short readShort(SignedManifest manifest, int index);
    FieldAccessor readReader(SignedManifest manifest, int index);
    char readChar(SignedManifest manifest, int index);
    boolean readBoolean(TypeDescriptor descriptor, int index);
    String readString(TypeDescriptor descriptor, int index);
    void skipRow(TypeDescriptor descriptor);
    RowSchema readSchema();
}
