/*
 * Holds resume state for LoginViewModel.signInWithPhoneCall. It stores the incoming result, flags
 * label, and re-enters that static method with itself.
 */
package app.auth.ui;

public final class RefreshContinuation extends nb.c_2 {
    public LoginViewModel L$0;
    public int label;
    public Object result;
    public final LoginViewModel this$0;

    public RefreshContinuation(LoginViewModel loginViewModel, nb.c_2 continuation) {
        super(continuation);
        this.this$0 = loginViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LoginViewModel.signInWithPhoneCall(this.this$0, this);
    }
}
