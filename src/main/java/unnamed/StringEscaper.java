package unnamed;

/**
 * Escaper for Strings and ByteStrings in protocol buffer text format.
 */
public final class StringEscaper {
  /** Interface for providers of byte strings. */
  public interface ByteSequence {
    byte byteAt(int index);

    int size();
  }

  /** Escapes bytes in the format used in protocol buffer text format, which is the same as C. */
  public static String escapeBytes(final ByteSequence input) {
    // Sized to the input length, which is a lower bound because escapes lengthen the output.
    final StringBuilder builder = new StringBuilder(input.size());
    for (int i = 0; i < input.size(); i++) {
      final byte b = input.byteAt(i);
      switch (b) {
        // Java does not recognize \a or \v, apparently.
        case 0x07:
          builder.append("\\a");
          break;
        case '\b':
          builder.append("\\b");
          break;
        case '\f':
          builder.append("\\f");
          break;
        case '\n':
          builder.append("\\n");
          break;
        case '\r':
          builder.append("\\r");
          break;
        case '\t':
          builder.append("\\t");
          break;
        case 0x0b:
          builder.append("\\v");
          break;
        case '\\':
          builder.append("\\\\");
          break;
        case '\'':
          builder.append("\\\'");
          break;
        case '"':
          builder.append("\\\"");
          break;
        default:
          // byte is signed, so bytes 0x80 to 0xFF are negative here and go to the octal branch, as
          // does 0x7F.
          if (b >= 0x20 && b <= 0x7e) {
            builder.append((char) b);
          } else {
            builder.append('\\');
            // The masks take three octal digits from the low eight bits regardless of sign
            // extension. For example, 0xC3 gives \303 and 0x00 gives \000.
            builder.append((char) ('0' + ((b >>> 6) & 0x3)));
            builder.append((char) ('0' + ((b >>> 3) & 0x7)));
            builder.append((char) ('0' + (b & 0x7)));
          }
          break;
      }
    }
    return builder.toString();
  }

  /** Escapes a ByteString in the format used in protocol buffer text format, which is the same as C. */
  public static String escapeByteString(ByteString2 input) {
    // This adapter reads from input on each call, and no bytes are copied here.
    ByteSequence serializedInput =
        new ByteSequence() {
          @Override
          public byte byteAt(int index) {
            return input.byteAt(index);
          }

          @Override
          public int size() {
            return input.size();
          }
        };
    return escapeBytes(serializedInput);
  }

  public static String escapeString(String value) {
    return escapeByteString(ByteString2.copyFromUtf8(value));
  }
}
