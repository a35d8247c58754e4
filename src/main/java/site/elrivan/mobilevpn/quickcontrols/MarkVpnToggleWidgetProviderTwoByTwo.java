/*
 * Empty MarkVpnToggleWidgetProvider subclass that inherits every member unchanged.
 */
package site.elrivan.mobilevpn.quickcontrols;

public final class MarkVpnToggleWidgetProviderTwoByTwo extends MarkVpnToggleWidgetProvider {
}
