package callbacks

/**
 * A one-argument callback (a Kotlin `(Any?) -> Any?`) under the name the decompiled lambda classes
 * implement; app.vpn.CancelSignalHandler is one.
 */
interface BooleanSetter : (Any?) -> Any?
