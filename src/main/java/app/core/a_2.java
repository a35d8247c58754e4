/*
 * Base for a context element identified by an h_2 key: fold applies the operation once to the
 * initial value and this element, getKey returns the stored key, and get, minusKey and plus
 * delegate to wb.a_2.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public abstract class a_2 implements g_2 {
    public final h_2 a;

    public a_2(h_2 key) {
        a = key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public g_2 get(h_2 key) {
        return wb.a_2.q(this, key);
    }

    @Override
    public final h_2 getKey() {
        return a;
    }

    @Override
    public i_2 minusKey(h_2 key) {
        return wb.a_2.y(this, key);
    }

    @Override
    public final i_2 plus(i_2 context) {
        return wb.a_2.z(this, context);
    }
}
