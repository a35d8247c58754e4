/*
 * Exposes a SerialDescriptor, builds an Object from tc.c_2, and accepts a p_2 with a value.
 */
package app.errors;

import wc.p_2;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface a_2 {
    SerialDescriptor b();

    Object c(tc.c_2 target);

    void d(p_2 request, Object value);
}
