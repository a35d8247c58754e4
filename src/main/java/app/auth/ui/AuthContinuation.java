/*
 * Holds resume state for LoginViewModel.startNativeTelegramAuth and passes itself back into that
 * method.
 */
package app.auth.ui;

public final class AuthContinuation extends nb.c_2 {
    public LoginViewModel L$0;
    public String L$1;
    public int label;
    public Object result;
    public final LoginViewModel this$0;

    public AuthContinuation(LoginViewModel loginViewModel, nb.c_2 continuation) {
        super(continuation);
        this.this$0 = loginViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this object as resuming, which Kotlin suspend state machines
        // use to tell a resumption from a first call.
        this.label |= Integer.MIN_VALUE;
        return LoginViewModel.startNativeTelegramAuth(this.this$0, null, this);
    }
}
