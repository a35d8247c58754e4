/*
 * Decodes an Aztec symbol from a BinaryBitmap. It builds one la.a_2 detector over image.g() and
 * runs detector.a(false), then ka.a_2 decoding on the detector's output. If no decoder result
 * comes back, it tries once more with detector.a(true). The decoder's text, raw bytes and the
 * detector's points form a zxing Result, which then gets byte segments, error-correction level, a
 * combined error count and a symbology identifier as metadata.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import ia.f_2;
import ia.h_2;
import ia.i_2;

import java.util.List;

import ma.d_2;
import com.google.zxing.BinaryBitmap;

public final class AztecReader implements h_2 {

    @Override
    public final Result a(BinaryBitmap image) {
        try {
            // Both attempts reuse this one detector, so only the boolean passed to detector.a
            // differs between them.
            la.a_2 detector = new la.a_2(image.g());
            d_2 decoderResult = null;
            int errorsCorrected = 0;
            // Points and errorsCorrected are overwritten by whichever attempt gets a detector
            // result, so the Result always carries the values of the attempt that decoded.
            ResultPoint[] points = null;
            ia.d_2 secondError;
            f_2 firstError;
            try {
                // lets the catch clauses below name the checked exceptions the detector and decoder throw
                if (false) {
                    throw (f_2) null;
                }
                if (false) {
                    throw (ia.d_2) null;
                }
                DecodeResult detectorResult = detector.a(false);
                points = detectorResult.points;
                errorsCorrected = detectorResult.errorCount;
                decoderResult = new ka.a_2().a(detectorResult);
                secondError = null;
                firstError = null;
            } catch (f_2 e) {
                firstError = e;
                secondError = null;
            } catch (ia.d_2 e) {
                secondError = e;
                firstError = null;
            }
            // retry with the mirrored reading when the normal one failed
            if (decoderResult == null) {
                try {
                    if (false) {
                        throw (f_2) null;
                    }
                    if (false) {
                        throw (ia.d_2) null;
                    }
                    DecodeResult detectorResult = detector.a(true);
                    points = detectorResult.points;
                    errorsCorrected = detectorResult.errorCount;
                    decoderResult = new ka.a_2().a(detectorResult);
                } catch (f_2 | ia.d_2 e) {
                    // Assigning either caught type to i_2 works only because i_2 is a supertype of
                    // both f_2 and ia.d_2.
                    i_2 error = e;
                    // A failure recorded by the first attempt takes precedence over the retry's
                    // own failure.
                    if (firstError != null) {
                        throw firstError;
                    }
                    if (secondError != null) {
                        throw secondError;
                    }
                    throw error;
                }
            }
            String text = decoderResult.b;
            byte[] rawBytes = decoderResult.a;
            long timestamp = System.currentTimeMillis();
            BarcodeFormat format = BarcodeFormat.AZTEC;
            // The timestamp is the clock time read just before the result is built.
            Result result = new Result(text, rawBytes, points, format, timestamp);
            List byteSegments = decoderResult.c;
            if (byteSegments != null) {
                result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }
            String ecLevel = decoderResult.d;
            if (ecLevel != null) {
                result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            // decoderResult.e must be non-null, or intValue throws NullPointerException. For
            // example, 3 errors from the decoder plus 2 from the detector are stored as 5.
            int totalErrors = decoderResult.e.intValue() + errorsCorrected;
            result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, totalErrors);
            // For example, a decoderResult.j of 0 yields "]z0".
            String symbology = "]z" + decoderResult.j;
            result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, symbology);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // rethrows checked exceptions that the interface method does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
