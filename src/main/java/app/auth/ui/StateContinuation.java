/*
 * Holds resume state for completeNativeTelegramAuth. It saves the result, sets label's sign bit,
 * and calls back in with a null first argument.
 */
package app.auth.ui;

public final class StateContinuation extends nb.c_2 {
    public LoginViewModel L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final LoginViewModel this$0;

    public StateContinuation(LoginViewModel loginViewModel, nb.c_2 continuation) {
        super(continuation);
        this.this$0 = loginViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.completeNativeTelegramAuth(null, this);
    }
}
