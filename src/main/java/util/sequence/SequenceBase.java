/*
 * Declares no members; everything it offers comes from its superclass a.a_2.
 */
package util.sequence;

public abstract class SequenceBase extends a.a_2 {
}
