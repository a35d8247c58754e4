/*
 * One callback type with three behaviours chosen by mode: modes 0 and 1 cancel the held
 * CancellationSignal and ignore the passed Throwable, and mode 2 copies a Boolean into a
 * ToggleState.
 */
package app.vpn;

import android.os.CancellationSignal;
import callbacks.BooleanSetter;
import kotlin.Unit;
import state.ToggleState;

public final class CancelSignalHandler implements BooleanSetter {
    public final int mode;
    public Object signal;

    /**
     * Starts in mode 2 with no signal, so invoke changes no state until signal is assigned.
     */
    public CancelSignalHandler() {
        this.mode = 2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Throwable cause = (Throwable) obj;
                ((CancellationSignal) this.signal).cancel();
                return Unit.INSTANCE;
            case 1:
                Throwable cancelCause = (Throwable) obj;
                ((CancellationSignal) this.signal).cancel();
                return Unit.INSTANCE;
            default:
                // obj must be a non-null Boolean here.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ToggleState toggleState = (ToggleState) this.signal;
                if (toggleState != null) {
                    toggleState.enabled = booleanValue;
                }
                return Unit.INSTANCE;
        }
    }

    public CancelSignalHandler(CancellationSignal cancellationSignal, int mode) {
        this.mode = mode;
        this.signal = cancellationSignal;
    }
}
