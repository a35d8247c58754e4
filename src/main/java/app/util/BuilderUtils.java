package app.util;

/**
 * The helpers of the generated equals/hashCode/toString bodies under their second name; they
 * are m4.BuilderUtils's.
 */
public final class BuilderUtils extends m4.BuilderUtils {
    private BuilderUtils() {
    }
}
