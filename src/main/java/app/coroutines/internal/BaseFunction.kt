/*
 * Abstract base for zero-argument functions: a `Lambda` of arity 0 that also implements
 * `Function0`.
 */
package app.coroutines.internal

import kotlin.jvm.internal.Lambda

abstract class BaseFunction protected constructor() : Lambda<Any?>(0), Function0<Any?>
