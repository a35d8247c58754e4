/*
 * Abstract base that forwards its int to wb.a_2; PrimitiveType extends it.
 */
package app.types;

public abstract class SimpleTypeBase extends wb.a_2 {
    public SimpleTypeBase(int i) {
        super(i);
    }
}
