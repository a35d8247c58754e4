/*
 * Empty MarkVpnToggleWidgetProvider subclass; only its class name differs from its siblings.
 */
package site.elrivan.mobilevpn.quickcontrols;

public final class MarkVpnToggleWidgetProviderTwoByOne extends MarkVpnToggleWidgetProvider {
}
