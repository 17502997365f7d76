/*
 * Declares a sink that writes one field per call, each call taking the field number first and then
 * a value of the kind the method name gives. Scalar, string and bytes fields take the value
 * directly. Nested values go through writeMessage or writeGroup together with a FieldSchema, or
 * through writeObject without one. Each repeated kind has its own list method. Most list methods
 * take a packed flag that lets the implementation choose how the whole list is laid out, while
 * bytes and message lists take none. The group-start, group-end and group-write methods are
 * deprecated.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

import java.io.IOException;
import java.util.List;

public interface FieldWriter {
  /**
   * Opens a group under the given field number; it is paired with writeEndGroup for the same
   * number, and the fields written between the two calls belong to that group.
   */
  @Deprecated
  void writeStartGroup(int fieldNumber) throws IOException;

  @Deprecated
  void writeEndGroup(int fieldNumber) throws IOException;

  void writeInt32(int fieldNumber, int value) throws IOException;

  void writeInt64(int fieldNumber, long value) throws IOException;

  void writeUInt32(int fieldNumber, int value) throws IOException;

  void writeUInt64(int fieldNumber, long value) throws IOException;

  void writeFixed32(int fieldNumber, int value) throws IOException;

  void writeFixed64(int fieldNumber, long value) throws IOException;

  void writeFloat(int fieldNumber, float value) throws IOException;

  void writeDouble(int fieldNumber, double value) throws IOException;

  void writeEnum(int fieldNumber, int value) throws IOException;

  void writeSInt32(int fieldNumber, int value) throws IOException;

  void writeSInt64(int fieldNumber, long value) throws IOException;

  void writeSFixed32(int fieldNumber, int value) throws IOException;

  void writeSFixed64(int fieldNumber, long value) throws IOException;

  void writeBool(int fieldNumber, boolean value) throws IOException;

  void writeString(int fieldNumber, String value) throws IOException;

  void writeBytes(int fieldNumber, zzdb value) throws IOException;

  /**
   * The schema passed in is what serializes the nested value, so the writer does not need to know
   * the value's concrete type.
   */
  void writeMessage(int fieldNumber, Object value, FieldSchema schema) throws IOException;

  /**
   * Takes no schema, unlike writeMessage, so the implementation must work out how to serialize the
   * value from the object itself.
   */
  void writeObject(int fieldNumber, Object value) throws IOException;

  @Deprecated
  void writeGroup(int fieldNumber, Object value, FieldSchema schema) throws IOException;

  /**
   * The list is raw, so nothing enforces its element type; callers must pass elements of the kind
   * the method name gives. When packed is true, all elements may be written under one field number
   * instead of one entry per element.
   */
  void writeInt32List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeInt64List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeUInt32List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeUInt64List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeFixed32List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeFixed64List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeFloatList(int fieldNumber, List value, boolean packed) throws IOException;

  void writeDoubleList(int fieldNumber, List value, boolean packed) throws IOException;

  void writeEnumList(int fieldNumber, List value, boolean packed) throws IOException;

  void writeSInt32List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeSInt64List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeSFixed32List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeSFixed64List(int fieldNumber, List value, boolean packed) throws IOException;

  void writeBoolList(int fieldNumber, List value, boolean packed) throws IOException;

  /**
   * Has no packed flag, so each element is written as a separate entry under the field number.
   */
  void writeBytesList(int fieldNumber, List value) throws IOException;

  /**
   * Has no schema parameter, unlike writeMessage, so each element is written without an explicit
   * schema.
   */
  void writeMessageList(int fieldNumber, List value) throws IOException;
}
