/*
 * Keeps one AppContainer reference, fixed at construction.
 */
package app.di;

public final class ClientHolder {
    public final AppContainer client;

    public ClientHolder(AppContainer client) {
        this.client = client;
    }
}
