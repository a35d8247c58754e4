/*
 * Finds a bar pattern in a matrix of set and unset pixels by comparing run lengths.
 * findGuardPattern counts alternating runs along one row into a caller-supplied counters array and
 * scores each full window of runs with patternMatchVariance. findFinderPatterns probes rows with
 * it and grows the first hit upward. It then follows the pattern downward and returns corner
 * points for the first and last rows of the matched band. The counters array is shared scratch
 * space, cleared at the start of every row scan.
 */
package barcode.pattern;

import ia.l_2;

import java.util.Arrays;

import ma.b_2;

public abstract class PatternScanner {
    public static final int[] PATTERN_A;
    public static final int[] PATTERN_B;
    public static final int[] PATTERN_C;
    public static final int[] PATTERN_D;
    public static final int[] ROTATION_ANGLES;

    static {
        PATTERN_A = new int[]{0, 4, 1, 5};
        PATTERN_B = new int[]{6, 2, 7, 3};
        PATTERN_C = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
        PATTERN_D = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};
        ROTATION_ANGLES = new int[]{0, 180, 270, 90};
    }

    // Returns the start and end column of the pattern in the given row, or null if it is not found.
    public static int[] findGuardPattern(b_2 matrix, int column, int row, int width, int[] pattern, int[] counters) {
        // counters.length must equal pattern.length, since patternMatchVariance reads
        // counters.length entries from both arrays.
        Arrays.fill(counters, 0, counters.length, 0);
        int index = 0;
        // step back over at most three set pixels left of the start column
        while (matrix.b(column, row)) {
            int next = index + 1;
            if (index >= 3 || column <= 0) {
                break;
            }
            column--;
            index = next;
        }
        int length = pattern.length;
        int patternStart = column;
        boolean isWhite = false;
        index = 0;
        for (; column < width; column++) {
            if (matrix.b(column, row) != isWhite) {
                counters[index] = counters[index] + 1;
            } else {
                if (index == length - 1) {
                    if (patternMatchVariance(counters, pattern) < 0.42f) {
                        return new int[]{patternStart, column};
                    }
                    // No match: the window slides two runs right so it still starts on a set run.
                    // The other runs are kept, and counting restarts at index length-2.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, index - 1);
                    counters[index - 1] = 0;
                    counters[index] = 0;
                    index--;
                } else {
                    index++;
                }
                counters[index] = 1;
                isWhite = !isWhite;
            }
        }
        // A pattern ending at the row's edge is checked here and reports width-1 as its end.
        // Matches found inside the loop instead report the first column after the pattern.
        if (index == length - 1 && patternMatchVariance(counters, pattern) < 0.42f) {
            return new int[]{patternStart, column - 1};
        }
        return null;
    }

    // Finds the first and last rows in which the pattern appears; all four corners are null if too few rows match.
    public static l_2[] findFinderPatterns(b_2 matrix, int height, int width, int startRow, int startColumn, int minRowCount, int[] pattern) {
        l_2[] corners = new l_2[4];
        int[] counters = new int[pattern.length];
        int firstRow;
        boolean found;
        while (true) {
            if (startRow >= height) {
                firstRow = startRow;
                found = false;
                break;
            }
            int[] location = findGuardPattern(matrix, startColumn, startRow, width, pattern, counters);
            if (location != null) {
                // walk upwards while the pattern is still found
                while (true) {
                    firstRow = startRow;
                    if (firstRow <= 0) {
                        break;
                    }
                    startRow = firstRow - 1;
                    int[] previous = findGuardPattern(matrix, startColumn, startRow, width, pattern, counters);
                    if (previous == null) {
                        break;
                    }
                    location = previous;
                }
                corners[0] = new l_2(location[0], firstRow);
                corners[1] = new l_2(location[1], firstRow);
                found = true;
                break;
            }
            // Rows are probed five apart; the upward walk then finds the first row that matches.
            startRow += 5;
        }
        int row = firstRow + 1;
        if (found) {
            int[] previousLocation = new int[]{(int) corners[0].a, (int) corners[1].a};
            int skippedRows = 0;
            for (; row < height; row++) {
                int[] location = findGuardPattern(matrix, previousLocation[0], row, width, pattern, counters);
                // A row counts only if both ends moved fewer than 5 columns; for example, a
                // previous 100..160 accepts 103..158 but not 106..160.
                if (location != null && Math.abs(previousLocation[0] - location[0]) < 5 && Math.abs(previousLocation[1] - location[1]) < 5) {
                    previousLocation = location;
                    skippedRows = 0;
                } else {
                    // The scan ends on the 27th consecutive miss.
                    if (skippedRows > 25) {
                        break;
                    }
                    skippedRows++;
                }
            }
            // Steps back past the trailing misses to the last accepted row, whether the loop broke
            // or reached height. For example, a break at row 90 after 26 misses gives 90-27 = 63.
            row -= skippedRows + 1;
            corners[2] = new l_2(previousLocation[0], row);
            corners[3] = new l_2(previousLocation[1], row);
        }
        // If nothing matched, the corners are already null; a band spanning fewer than minRowCount
        // rows from first to last is dropped as well.
        if (row - firstRow < minRowCount) {
            Arrays.fill(corners, null);
        }
        return corners;
    }

    // Average deviation of the measured bar widths from the scaled pattern, or infinity if a bar deviates too much.
    public static float patternMatchVariance(int[] counters, int[] pattern) {
        int length = counters.length;
        int position = 0;
        int total = 0;
        int patternLength = 0;
        for (int k = 0; k < length; k++) {
            total += counters[k];
            patternLength += pattern[k];
        }
        // Fewer pixels than pattern units is rejected as infinity.
        if (total >= patternLength) {
            float totalWidth = total;
            float unitWidth = totalWidth / patternLength;
            // Example: pattern {1,1,2} with counters {3,1,4} gives total 8, unit 2 and scaled
            // widths 2,2,4. The deviations 1,1,0 are within the 1.6 limit, so the result is 2/8 =
            // 0.25, under findGuardPattern's 0.42 threshold.
            float maxVariance = 0.8f * unitWidth;
            float totalVariance = 0.0f;
            for (; position < length; position++) {
                int counter = counters[position];
                float scaledPattern = pattern[position] * unitWidth;
                float counterWidth = counter;
                float variance;
                if (counterWidth > scaledPattern) {
                    variance = counterWidth - scaledPattern;
                } else {
                    variance = scaledPattern - counterWidth;
                }
                if (variance > maxVariance) {
                    return Float.POSITIVE_INFINITY;
                }
                totalVariance += variance;
            }
            return totalVariance / totalWidth;
        }
        return Float.POSITIVE_INFINITY;
    }
}
