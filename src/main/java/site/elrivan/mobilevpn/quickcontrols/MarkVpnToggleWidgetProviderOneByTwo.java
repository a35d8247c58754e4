/*
 * Empty MarkVpnToggleWidgetProvider subclass; it adds nothing of its own.
 */
package site.elrivan.mobilevpn.quickcontrols;

public final class MarkVpnToggleWidgetProviderOneByTwo extends MarkVpnToggleWidgetProvider {
}
