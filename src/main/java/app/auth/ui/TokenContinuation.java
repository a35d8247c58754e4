/*
 * Holds resume state for syncAccountAccess. It keeps the result, flags label's sign bit, and
 * re-enters the method.
 */
package app.auth.ui;

public final class TokenContinuation extends nb.c_2 {
    public int label;
    public Object result;
    public final LoginViewModel this$0;

    public TokenContinuation(LoginViewModel loginViewModel, nb.c_2 continuation) {
        super(continuation);
        this.this$0 = loginViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncAccountAccess(this);
    }
}
