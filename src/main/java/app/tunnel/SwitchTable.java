/*
 * Fills a static int table, sized to the number of RuntimeState constants, once when the class
 * initializes.
 */
package app.tunnel;

import app.vpn.RuntimeState;

// Maps RuntimeState values to switch indices.
public abstract class SwitchTable {
  public static final int[] $SwitchMap$app$vpn$RuntimeState;

  static {
    // Length follows RuntimeState.values(), so it grows with the enum.
    int[] mapping = new int[RuntimeState.values().length];
    try {
      RuntimeState state = RuntimeState.IDLE;
      // Entries 0 to 3 receive 1 to 4 in turn; any later index stays 0.
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      RuntimeState state = RuntimeState.IDLE;
      mapping[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      RuntimeState state = RuntimeState.IDLE;
      mapping[2] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      RuntimeState state = RuntimeState.IDLE;
      mapping[3] = 4;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$vpn$RuntimeState = mapping;
  }
}
