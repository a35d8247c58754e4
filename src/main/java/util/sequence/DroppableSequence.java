/*
 * Adds to Sequence a drop(int) operation that yields another Sequence.
 */
package util.sequence;

public interface DroppableSequence extends Sequence {

    Sequence drop(int count);
}
