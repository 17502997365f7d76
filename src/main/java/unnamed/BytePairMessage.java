/*
 * Holds a typed byte payload and, when it has at least two bytes, passes its first two bytes to
 * the base class.
 */
package unnamed;

public class BytePairMessage extends BytePayload {
    public boolean hasPair;

    public BytePairMessage(byte type, byte[] data) {
        setType(type);
        setPayload(data);
        // An array of length 0 or 1 leaves hasPair false and both bytes unset.
        hasPair = data.length >= 2;
        if (hasPair) {
            setFirstByte(data[0]);
            setSecondByte(data[1]);
        }
    }

    public byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public boolean isPaired() {
        return hasPair;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
