/*
 * Flow that can return a fused flow for a new coroutine context and two int settings.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {
    Flow fuse(CoroutineContext coroutineContext, int i, int i2);
}
