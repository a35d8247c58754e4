/*
 * Interface for something resumed with an outcome and tied to an i_2 context.
 */
package app.core;

public interface d_2<T> {
    i_2 getContext();

    void resumeWith(Object outcome);
}
