/*
 * Abstract base that forwards its int to wb.a_2; ArrayPrimitive extends it.
 */
package app.types;

public abstract class ArrayTypeBase extends wb.a_2 {
    public ArrayTypeBase(int i) {
        super(i);
    }
}
