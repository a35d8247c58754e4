/*
 * Resumption frame for the static SyncEngine.syncItems, keeping an iterator, a list, a map, the
 * current server node, a key and a ConnectionAttempt between suspensions. Resuming records the
 * result, sets the sign bit of label and calls syncItems with owner, null and this frame.
 */
package app.vpn;

import app.coroutines.sync.ConnectionAttempt;
import app.vpn2.ServerNode;
import c6.SyncEngine;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import nb.ContinuationBase;

public final class SyncContinuation extends ContinuationBase {
    public ConnectionAttempt entry;
    public Iterator iterator;
    public int label;
    public List items;
    public Map map;
    public ServerNode chunk;
    public final SyncEngine owner;
    public Object result;
    public SyncEngine source;
    public String key;

    public SyncContinuation(SyncEngine source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SyncEngine.syncItems(this.owner, null, this);
    }
}
