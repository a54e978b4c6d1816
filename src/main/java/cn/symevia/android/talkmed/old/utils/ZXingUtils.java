/*
 * Builds a QR code without a library. createQRImage turns the text into UTF-8 bytes. encode picks
 * the smallest version that fits, builds data codewords and Reed-Solomon error correction per
 * block, and interleaves them. draw places the function patterns and then the codeword bits.
 * Reed-Solomon uses divisor, remainder and multiply in GF(256). put, set and bit are bit helpers.
 */
package cn.symevia.android.talkmed.old.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.charset.StandardCharsets;

/**
 * QR code images for share and invite links: byte mode, error correction level L, versions 1-10
 * (up to 271 bytes of UTF-8 text), mask 0, drawn with a 4-module quiet zone.
 */
public final class ZXingUtils {

    /** Per version 1-10: EC codewords per block, then {blocks, data codewords} of group 1 and 2. */
    private static final int[][] BLOCKS = {{7, 1, 19, 0, 0}, {10, 1, 34, 0, 0}, {15, 1, 55, 0, 0}, {20, 1, 80, 0, 0},
            {26, 1, 108, 0, 0}, {18, 2, 68, 0, 0}, {20, 2, 78, 0, 0}, {24, 2, 97, 0, 0}, {30, 2, 116, 0, 0}, {18, 2, 68, 2, 69}};
    /**
     * Per version, the alignment pattern centre coordinates; version 1 has none.
     */
    private static final int[][] ALIGN = {{}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42},
            {6, 26, 46}, {6, 28, 50}};

    private ZXingUtils() {}

    /** The code for content scaled into a width x height bitmap, with logo (if any) in the middle; null if too long. */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        // Empty text or a non-positive size returns null, as does text too long for version 10.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        boolean[][] qr = encode(content.getBytes(StandardCharsets.UTF_8));
        if (qr == null) {
            return null;
        }
        // The 8 adds the 4-module quiet zone on each side; for version 1, 21 modules give n = 29.
        int n = qr.length + 8;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel is scaled to a module index and then shifted by the quiet zone, so
                // with n = 29 and width 290, pixels 0 to 39 land on modules -4 to -1 and stay
                // white.
                int mx = x * n / width - 4;
                int my = y * n / height - 4;
                boolean dark = mx >= 0 && my >= 0 && mx < qr.length && my < qr.length && qr[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap made from a pixel array is immutable, so it is copied as mutable so the logo
        // can be drawn on it.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            // The logo is scaled into a centred rectangle one fifth of the width and height and
            // covers modules there, so readers must rely on error correction for that area.
            int w = width / 5;
            int h = height / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return bitmap;
    }

    /** Module matrix [row][column], true = dark. */
    static boolean[][] encode(byte[] text) {
        // Stays 0 when no version fits.
        int version = 0;
        int dataLen = 0;
        for (int v = 1; v <= 10; v++) {
            int[] b = BLOCKS[v - 1];
            dataLen = b[1] * b[2] + b[3] * b[4];
            // The capacity check counts the 4 mode bits, a count field of 8 bits (or 16 at version
            // 10) and 8 bits per byte. For example, 20 bytes need 172 bits: version 1 holds 152
            // and fails, version 2 holds 272 and is chosen. At version 10, 271 bytes need 2188 of
            // 2192 bits, and 272 bytes give null.
            if (4 + (v < 10 ? 8 : 16) + text.length * 8 <= dataLen * 8) {
                version = v;
                break;
            }
        }
        if (version == 0) {
            return null;
        }
        // Data codewords: mode, count, bytes, terminator, padding.
        byte[] data = new byte[dataLen];
        // Bit position shared with put through a one-element array.
        int[] pos = {0};
        // Mode indicator 0100 for byte mode.
        put(data, pos, 4, 4);
        put(data, pos, text.length, version < 10 ? 8 : 16);
        for (byte t : text) {
            put(data, pos, t & 0xFF, 8);
        }
        // Terminator of up to four zero bits, shorter when fewer bits are left.
        put(data, pos, 0, Math.min(4, dataLen * 8 - pos[0]));
        // Rounds up to a byte boundary; the skipped bits are already zero.
        pos[0] = (pos[0] + 7) / 8 * 8;
        // Fills the remaining bytes with 0xEC and 0x11 alternately.
        for (int pad = 0; pos[0] < dataLen * 8; pad++) {
            put(data, pos, pad % 2 == 0 ? 0xEC : 0x11, 8);
        }
        // Blocks with their error correction, interleaved.
        int[] b = BLOCKS[version - 1];
        int ec = b[0];
        int blockCount = b[1] + b[3];
        byte[][] blocks = new byte[blockCount][];
        byte[][] eccs = new byte[blockCount][];
        byte[] divisor = divisor(ec);
        for (int i = 0, off = 0; i < blockCount; i++) {
            // Group 1 blocks come first; only version 10 has a group 2, whose blocks are one
            // codeword longer.
            int len = i < b[1] ? b[2] : b[4];
            blocks[i] = java.util.Arrays.copyOfRange(data, off, off + len);
            eccs[i] = remainder(blocks[i], divisor);
            off += len;
        }
        byte[] all = new byte[dataLen + ec * blockCount];
        int k = 0;
        // Takes the i-th codeword of every block in turn; the length check skips shorter blocks at
        // the last index.
        for (int i = 0; i < Math.max(b[2], b[4]); i++) {
            for (byte[] block : blocks) {
                if (i < block.length) {
                    all[k++] = block[i];
                }
            }
        }
        // All error-correction blocks have the same length and follow the data, interleaved the
        // same way.
        for (int i = 0; i < ec; i++) {
            for (byte[] e : eccs) {
                all[k++] = e[i];
            }
        }
        return draw(version, all);
    }

    /**
     * Writes the low bits of value most significant first at bit position pos and advances pos; it
     * only sets bits, so out must start zeroed.
     */
    private static void put(byte[] out, int[] pos, int value, int bits) {
        for (int i = bits - 1; i >= 0; i--, pos[0]++) {
            if (((value >>> i) & 1) != 0) {
                out[pos[0] >>> 3] |= (byte) (0x80 >>> (pos[0] & 7));
            }
        }
    }

    /**
     * Places the function patterns first and marks them in fn, so the data pass that follows skips
     * every module they use.
     */
    private static boolean[][] draw(int version, byte[] codewords) {
        int size = 17 + 4 * version;
        boolean[][] m = new boolean[size][size];
        boolean[][] fn = new boolean[size][size];
        // Alternating timing patterns on row and column 6; the finders drawn next overwrite the
        // parts of them that overlap.
        for (int i = 0; i < size; i++) {
            set(m, fn, 6, i, i % 2 == 0);
            set(m, fn, i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] f : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    // Chebyshev distance from the finder centre: rings 0, 1 and 3 are dark, ring 2
                    // is light, and ring 4 is the light separator, cut off at the symbol edge.
                    int d = Math.max(Math.abs(dx), Math.abs(dy));
                    int x = f[0] + dx;
                    int y = f[1] + dy;
                    if (x >= 0 && y >= 0 && x < size && y < size) {
                        set(m, fn, x, y, d != 2 && d != 4);
                    }
                }
            }
        }
        int[] align = ALIGN[version - 1];
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                // Skips the three centres that would overlap a finder.
                boolean nearFinder = (i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0);
                for (int dy = -2; dy <= 2 && !nearFinder; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(m, fn, align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        // Format bits go before the data pass so their modules are reserved.
        format(m, fn, size);
        if (version >= 7) {
            // From version 7 the 6-bit version number gets 12 BCH check bits, computed by shifting
            // and reducing with 0x1F25.
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                // The 18 bits fill a 3x6 block near the top-right and its mirror near the
                // bottom-left.
                int a = size - 11 + i % 3;
                int c = i / 3;
                set(m, fn, a, c, bit);
                set(m, fn, c, a, bit);
            }
        }
        int i = 0;
        // Walks two-column strips from the right edge. Column 6 holds only the vertical timing
        // pattern, so the walk moves to column 5 there and every strip after it shifts by one.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    // Strips alternate direction: the first, at size-1, goes bottom to top, and
                    // the next goes top to bottom.
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!fn[y][x]) {
                        // Modules left after the last codeword get 0 bits, which are then masked
                        // like the rest.
                        boolean bit = i < codewords.length * 8 && ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        // Mask 0 inverts the modules where x + y is even.
                        m[y][x] = bit ^ ((x + y) % 2 == 0);
                        i++;
                    }
                }
            }
        }
        return m;
    }

    /** Format information for level L (01) and mask 0, both copies, and the dark module. */
    private static void format(boolean[][] m, boolean[][] fn, int size) {
        // 8 is 01000: level L's 01 followed by mask 000.
        int data = 1 << 3;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            // Ten BCH check bits, reduced with 0x537; the 15 bits are then XORed with the fixed
            // 0x5412 mask of the QR standard.
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        // The first copy runs along column 8 and row 8 around the top-left finder, skipping the
        // timing module at index 6.
        for (int i = 0; i <= 5; i++) {
            set(m, fn, 8, i, bit(bits, i));
        }
        set(m, fn, 8, 7, bit(bits, 6));
        set(m, fn, 8, 8, bit(bits, 7));
        set(m, fn, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(m, fn, 14 - i, 8, bit(bits, i));
        }
        // The second copy is split between row 8 at the top-right and column 8 at the bottom-left.
        for (int i = 0; i < 8; i++) {
            set(m, fn, size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(m, fn, 8, size - 15 + i, bit(bits, i));
        }
        set(m, fn, 8, size - 8, true);
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    /**
     * Coordinates are x then y, but arrays are indexed [y][x].
     */
    private static void set(boolean[][] m, boolean[][] fn, int x, int y, boolean dark) {
        m[y][x] = dark;
        fn[y][x] = true;
    }

    /**
     * Generator polynomial with roots 1, 2, 4 and so on up to 2^(degree-1). Coefficients are
     * stored highest first without the leading 1, built by multiplying in one root per pass.
     */
    private static byte[] divisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    /**
     * Polynomial division as a shift register: each data byte combined with the leading remainder
     * byte scales the divisor, which is XORed into the shifted remainder.
     */
    private static byte[] remainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    /**
     * GF(256) product by shift-and-add: each doubling that overflows 8 bits is reduced with 0x11D,
     * and x is added for each set bit of y.
     */
    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z & 0xFF;
    }
}
