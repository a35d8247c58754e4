/*
 * Runtime-retained annotation that names an a_2 implementation class, defaulting to a_2 itself.
 */
package app.errors;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {

    Class<? extends a_2> with() default a_2.class;
}
