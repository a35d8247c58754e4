// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

public final class StringBox {
    private final String value;

    public StringBox(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
