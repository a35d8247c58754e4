// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

/** The app that owns a connection, as the platform found it. */
public final class ConnectionOwner {
    private int userId;
    private String userName = "";
    private StringIterator androidPackageNames;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public StringIterator getAndroidPackageNames() { return androidPackageNames; }
    public void setAndroidPackageNames(StringIterator names) { this.androidPackageNames = names; }
}
