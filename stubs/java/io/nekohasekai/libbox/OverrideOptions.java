// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

/** Per-start overrides of the config; the app passes none. */
public final class OverrideOptions {
    private boolean autoRedirect;
    private StringIterator includePackage;
    private StringIterator excludePackage;

    public boolean getAutoRedirect() { return autoRedirect; }
    public void setAutoRedirect(boolean autoRedirect) { this.autoRedirect = autoRedirect; }
    public StringIterator getIncludePackage() { return includePackage; }
    public void setIncludePackage(StringIterator includePackage) { this.includePackage = includePackage; }
    public StringIterator getExcludePackage() { return excludePackage; }
    public void setExcludePackage(StringIterator excludePackage) { this.excludePackage = excludePackage; }
}
