// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

/** An event notification the core asks the platform to show. */
public final class Notification {
    private final String identifier;
    private final int typeID;
    private final String title;
    private final String subtitle;
    private final String body;

    public Notification(String identifier, int typeID, String title, String subtitle, String body) {
        this.identifier = identifier;
        this.typeID = typeID;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
    }

    public String getIdentifier() { return identifier; }
    public int getTypeID() { return typeID; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getBody() { return body; }
}
