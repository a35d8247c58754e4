/*
 * Re-exports the caption and body sizes of TextUnits, copied when this class initializes.
 */
package theme;

public abstract class TextSizes {
    public static final long bodySize = TextUnits.bodySize;
    public static final long captionSize = TextUnits.captionSize;
}
