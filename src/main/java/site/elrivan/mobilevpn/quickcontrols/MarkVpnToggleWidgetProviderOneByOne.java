/*
 * Empty MarkVpnToggleWidgetProvider subclass; all its behavior is inherited.
 */
package site.elrivan.mobilevpn.quickcontrols;

public final class MarkVpnToggleWidgetProviderOneByOne extends MarkVpnToggleWidgetProvider {
}
