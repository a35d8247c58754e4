/*
 * Precomputes, once at class load, a 101-entry lookup table that maps evenly spaced inputs to
 * values of a cubic polynomial, then answers queries by linear interpolation between neighbouring
 * entries. For each sample, the static initializer inverts one cubic by bisection and evaluates a
 * second cubic at the parameter it finds. flingResultFor reads only splineTable and returns the
 * interpolated value and the local slope together in a FlingResult.
 */
package app.motion;

public abstract class CubicBezierEasing {
    /**
     * Index i holds the result for input i / 100; entry 100 is fixed to 1.
     */
    public static final float[] splineTable = new float[101];

    // Fills the table by bisecting the spline curve at 100 evenly spaced sample points.
    static {
        float[] timeTable = new float[101];
        // These lower bounds are not reset between samples. Because alpha grows with i, each
        // search starts from the previous root, which stays below the next root as long as the
        // curve keeps rising.
        float splineLow = 0.0f;
        float timeLow = 0.0f;
        for (int i = 0; i < 100; i++) {
            float alpha = (float) i / 100;
            float splineHigh = 1.0f;
            float x;
            float oneMinusX;
            float coefficient;
            float cube;
            while (true) {
                // Bisection on x: evaluate 3x(1-x)(0.35000002x + 0.175(1-x)) + x^3 and halve the
                // interval until the value is within 1e-05 of alpha.
                x = (splineHigh - splineLow) / 2.0f + splineLow;
                oneMinusX = 1.0f - x;
                coefficient = x * 3.0f * oneMinusX;
                cube = x * x * x;
                float value = (x * 0.35000002f + oneMinusX * 0.175f) * coefficient + cube;
                if (Math.abs(value - alpha) < 1e-05) {
                    break;
                }
                if (value > alpha) {
                    splineHigh = x;
                    continue;
                }
                splineLow = x;
            }
            // The same x goes into 3x(1-x)((1-x)*0.5 + x) + x^3, which gives the table value for
            // this sample.
            splineTable[i] = (oneMinusX * 0.5f + x) * coefficient + cube;
            float timeHigh = 1.0f;
            float y;
            float oneMinusY;
            float timeCoefficient;
            float timeCube;
            while (true) {
                y = (timeHigh - timeLow) / 2.0f + timeLow;
                oneMinusY = 1.0f - y;
                timeCoefficient = y * 3.0f * oneMinusY;
                timeCube = y * y * y;
                float value = (oneMinusY * 0.5f + y) * timeCoefficient + timeCube;
                if (Math.abs(value - alpha) < 1e-05) {
                    break;
                }
                if (value > alpha) {
                    timeHigh = y;
                    continue;
                }
                timeLow = y;
            }
            timeTable[i] = (y * 0.35000002f + oneMinusY * 0.175f) * timeCoefficient + timeCube;
        }
        // The loop stops at 99, so the endpoints are set directly instead of searched.
        timeTable[100] = 1.0f;
        splineTable[100] = 1.0f;
    }

    public static FlingResult flingResultFor(float fraction) {
        float velocityCoefficient = 0.0f;
        float distanceCoefficient = 1.0f;
        float clamped = td.c_2.g(fraction, 0.0f, 1.0f);
        float sampleCount = 100;
        // Example: 0.257 gives index 25 and start 0.25. The slope is then (table[26] - table[25])
        // / 0.01, and the distance is table[25] + 0.007 * slope.
        int index = (int) (sampleCount * clamped);
        // At index 100 or above the defaults stand (distance 1, velocity 0), so table[101] is
        // never read.
        if (index < 100) {
            float start = index / sampleCount;
            int nextIndex = index + 1;
            float[] table = splineTable;
            float startValue = table[index];
            velocityCoefficient = (table[nextIndex] - startValue) / (nextIndex / sampleCount - start);
            distanceCoefficient = (clamped - start) * velocityCoefficient + startValue;
        }
        return new FlingResult(distanceCoefficient, velocityCoefficient);
    }
}
