package app.vpn;

import eventloop.SlotHolder;

/**
 * Wraps a SlotHolder and adds no behaviour of its own.
 */
public final class CallHolder {
    public final SlotHolder delegate;

    public CallHolder(SlotHolder delegate) {
        this.delegate = delegate;
    }
}
