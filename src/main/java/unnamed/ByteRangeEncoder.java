package unnamed;

import com.google.zxing.common.BitArray;

/**
 * Token that writes a run of raw bytes, each run prefixed by the escape code 31
 * and the run length.
 */
public final class ByteRangeEncoder extends EncoderToken {
    public final short length;
    public final short start;

    public ByteRangeEncoder(EncoderToken previous, int start, int length) {
        super(previous);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void encode(BitArray bitBuffer, byte[] bytes) {
        for (int i = 0; i < this.length; i++) {
            // Header at the start, and once more after 31 bytes for runs of at most 62 bytes
            if (i == 0 || (i == 31 && this.length <= 62)) {
                bitBuffer.appendBits(31, 5);
                if (this.length > 62) {
                    bitBuffer.appendBits(this.length - 31, 16);
                } else if (i == 0) {
                    bitBuffer.appendBits(Math.min(this.length, 31), 5);
                } else {
                    bitBuffer.appendBits(this.length - 31, 5);
                }
            }
            bitBuffer.appendBits(bytes[this.start + i], 8);
        }
    }

    @Override
    public String toString() {
        return "<" + this.start + "::" + ((this.start + this.length) - 1) + '>';
    }
}
