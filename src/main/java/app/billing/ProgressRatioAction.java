/*
 * Returns done divided by total as a Float clamped to 0..1: for example, 3 of 4 gives 0.75 and 6
 * of 4 gives 1.0.
 */
package app.billing;

import app.crashreport.DBUtil;
import kotlin.jvm.functions.Function0;

public final class ProgressRatioAction implements Function0 {
    public final int done;
    public final int total;

    public ProgressRatioAction(int done, int total) {
        this.done = done;
        this.total = total;
    }

    @Override
    public final Object invoke() {
        return Float.valueOf(DBUtil.clamp(((float) done) / ((float) total), 0.0f, 1.0f));
    }
}
