package unnamed;

import com.google.zxing.common.BitArray;

/**
 * Stand-in for zxing's package-private com.google.zxing.aztec.encoder.Token: one step of an Aztec
 * encoding, linked to the token before it, that writes its bits into a BitArray.
 */
public abstract class EncoderToken {
    /** Nothing here walks the chain, so the previous token is not kept. */
    protected EncoderToken(EncoderToken previous) {
    }

    public abstract void encode(BitArray bitArray, byte[] bytes);
}
