/*
 * Zero-argument callback whose three Object fields are read as different types depending on kind.
 * Kinds 0 and 1 launch a MessageTask on a TaskScope with a HostState and a message, passing kind
 * on to MessageTask. Any other kind sets a visibility value to false and hands the current text to
 * a callback.
 */
package app.navigation2;

import app.async.Coroutines;
import app.material.HostState;
import app.recovery.ReadableValue;
import app.recovery.WritableValue;
import app.scopes.TaskScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LaunchAction implements Function0 {
    public final int kind;
    public final Object scope;
    public final Object state;
    public final Object callback;

    /**
     * Arguments are typed Object and cast only in invoke, so a mismatch between kind and argument
     * types surfaces as a ClassCastException when invoked, not when constructed.
     */
    public LaunchAction(Object object, Object object2, Object object3, int n) {
        this.kind = n;
        this.scope = object;
        this.state = object2;
        this.callback = object3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TaskScope taskScope = (TaskScope) this.scope;
                HostState hostState = (HostState) this.state;
                String message = (String) this.callback;
                Coroutines.launch(taskScope, null, new MessageTask(hostState, message, null, 0), 3);
                break;
            }
            case 1: {
                TaskScope taskScope = (TaskScope) this.scope;
                HostState hostState = (HostState) this.state;
                String message = (String) this.callback;
                Coroutines.launch(taskScope, null, new MessageTask(hostState, message, null, 1), 3);
                break;
            }
            default: {
                Function1 onResult = (Function1) this.scope;
                WritableValue visible = (WritableValue) this.state;
                ReadableValue text = (WritableValue) this.callback;
                // The value is set to false before onResult runs, so the callback already sees it
                // hidden.
                visible.setValue(Boolean.FALSE);
                onResult.invoke((String) text.getValue());
            }
        }
        return Unit.INSTANCE;
    }
}
