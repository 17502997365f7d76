/*
 * Joins byte arrays and computes a bitwise CRC-16 over a whole array or a slice, one byte at a
 * time without a lookup table.
 */
package unnamed;

/**
 * Byte helpers of the device frame: joining arrays and the frame's CRC-16 (CCITT polynomial
 * 0x1021, start 0).
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // A null side counts as empty, so concat(null, null) returns a new zero-length array.
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static short crc16(byte[] data) {
        return crc16(data, 0, data.length);
    }

    public static short crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Only the low 16 bits are kept; as a short the result may be negative, e.g. 0xC3F0 reads
        // as -15376.
        return (short) (crc & 0xFFFF);
    }
}
