/*
 * OBJECT and NOTHING both pass 29, so reference identity is the only difference.
 */
package app.types;

public final class ObjectType extends ClassifierTypeBase {
    public static final ObjectType OBJECT = new ObjectType(29);
    public static final ObjectType NOTHING = new ObjectType(29);

    public ObjectType(int i) {
        super(i);
    }
}
