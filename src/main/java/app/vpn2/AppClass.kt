/*
 * AppClass is another name for AutomaticClass, not a separate type.
 */
package app.vpn2

typealias AppClass = AutomaticClass
