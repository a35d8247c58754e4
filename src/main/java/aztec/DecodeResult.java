/*
 * Immutable record of one detection: the matrix, corner points, compact flag, codeword and layer
 * counts, and detector error count. AztecReader reads points and errorCount from it.
 */
package aztec;

import com.google.zxing.ResultPoint;

public final class DecodeResult {

    public final int codewords;

    public final boolean compact;

    public final int errorCount;

    public final int layers;

    public final ma.b_2 matrix;

    public final ResultPoint[] points;

    public DecodeResult(ma.b_2 matrix, ResultPoint[] points, boolean compact, int codewords, int layers, int errorCount) {
        this.matrix = matrix;
        this.points = points;
        this.compact = compact;
        this.codewords = codewords;
        this.layers = layers;
        this.errorCount = errorCount;
    }
}
