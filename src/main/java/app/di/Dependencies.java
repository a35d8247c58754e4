package app.di;

import app.account.ActionLambda;

import vc.p_2;

public abstract class Dependencies {
    /**
     * Built once, when the class loads, from ActionLambda with argument 22.
     */
    public static final p_2 instance = tb.a_2.b(new ActionLambda(22));
}
