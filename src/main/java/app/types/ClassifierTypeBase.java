/*
 * Abstract base that forwards its int to wb.a_2; ObjectType extends it.
 */
package app.types;

public abstract class ClassifierTypeBase extends wb.a_2 {
    public ClassifierTypeBase(int i) {
        super(i);
    }
}
