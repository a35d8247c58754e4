/*
 * Passes a string and its length to method i of the shared object a, and rethrows any Exception as
 * ld.a_2 with a prefixed message and the original kept as its cause.
 */
package ld;

import app.core.d_2;

public abstract class b_2 {
    public static final d_2 a = new d_2(12);

    public static byte[] a(String hex) {
        try {
            return a.i(hex.length(), hex);
        } catch (Exception e) {
            a_2 exception = new a_2("exception decoding Hex string: " + e.getMessage());
            exception.a = e;
            throw exception;
        }
    }
}
