package app.errors;

import wc.p_2;

/**
 * The with element of e_2 defaults to this interface itself.
 */
public interface a_2 {
    sc.g_2 b();

    Object c(tc.c_2 target);

    void d(p_2 request, Object value);
}
