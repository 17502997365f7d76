/*
 * Builds XChaCha20 state. A 192-bit nonce is required: its first four words and the key derive a
 * subkey through hChaCha20, and its last two words become the nonce words of an ordinary ChaCha20
 * state.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.util.Arrays;

public class XChaCha20Engine extends ChaCha20Base {
    public XChaCha20Engine(byte[] bArr, int i) throws InvalidKeyException {
        super(bArr, i);
    }

    public static int[] hChaCha20(int[] iArr, int[] iArr2) {
        int[] iArr3 = new int[16];
        ChaCha20Base.setSigmaAndKey(iArr3, iArr);
        iArr3[12] = iArr2[0];
        iArr3[13] = iArr2[1];
        iArr3[14] = iArr2[2];
        iArr3[15] = iArr2[3];
        ChaCha20Base.shuffleState(iArr3);
        // The result is words 0 to 3 and 12 to 15 of the state after shuffleState; moving 12 to 15
        // into 4 to 7 lets copyOf return all eight.
        iArr3[4] = iArr3[12];
        iArr3[5] = iArr3[13];
        iArr3[6] = iArr3[14];
        iArr3[7] = iArr3[15];
        return Arrays.copyOf(iArr3, 8);
    }

    @Override
    public int nonceSizeInBytes() {
        return 24;
    }

    @Override
    public int[] createInitialState(int[] iArr, int i) {
        // Six int words, as 24 bytes divided by 4; an array of four words is reported as a 128-bit
        // nonce.
        if (iArr.length != nonceSizeInBytes() / 4) {
            throw new IllegalArgumentException(String.format("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", Integer.valueOf(iArr.length * 32)));
        }
        int[] iArr2 = new int[16];
        ChaCha20Base.setSigmaAndKey(iArr2, hChaCha20(this.key, iArr));
        iArr2[12] = i;
        iArr2[13] = 0;
        iArr2[14] = iArr[4];
        iArr2[15] = iArr[5];
        return iArr2;
    }
}
