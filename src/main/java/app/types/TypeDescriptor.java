/*
 * Describes a named type with indexed elements. Each int-taking method reads one element by index,
 * while getNameIndex takes a string instead.
 */
package app.types;

import java.util.List;

public interface TypeDescriptor {
    String getName();

    wb.a_2 getReturnType();

    int getElementCount();

    boolean hasDefault();

    boolean isInline();

    List getAnnotations();

    String getParameterName(int i);

    boolean isNullable(int i);

    List getTypeArguments(int i);

    TypeDescriptor getElementDescriptor(int i);

    int getNameIndex(String str);
}
