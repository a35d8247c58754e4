/*
 * Immutable value that describes a screen's layout class: four object fields (width bucket, height
 * bucket, phone subtype, orientation) plus six layout flags, all fixed at construction in public
 * final fields. equals, hashCode and toString each walk the same ten fields in declaration order,
 * so profiles built from equal arguments compare equal and print alike. A field added here has to
 * be threaded through the constructor and all three methods.
 */
package app.theme;

import app.util.BuilderUtils;

import app.navigation2.CryptoUtils;

public final class AdaptiveProfile {
    public final WidthBucket widthBucket;
    public final HeightBucket heightBucket;
    public final PhoneSubtype phoneSubtype;
    public final Orientation orientation;
    public final boolean isTabletLike;
    public final boolean isFoldReady;
    public final boolean useNavigationRail;
    public final boolean useTwoPane;
    public final boolean useCompactLandscapeLayout;
    public final boolean prefersCenteredContent;

    /**
     * No argument is checked, and the six booleans share one type, so swapping two of them
     * compiles and silently yields a different profile.
     */
    public AdaptiveProfile(WidthBucket widthBucket, HeightBucket heightBucket, PhoneSubtype phoneSubtype,
                           Orientation orientation, boolean isTabletLike,
                           boolean isFoldReady, boolean useNavigationRail, boolean useTwoPane,
                           boolean useCompactLandscapeLayout, boolean prefersCenteredContent) {
        this.widthBucket = widthBucket;
        this.heightBucket = heightBucket;
        this.phoneSubtype = phoneSubtype;
        this.orientation = orientation;
        this.isTabletLike = isTabletLike;
        this.isFoldReady = isFoldReady;
        this.useNavigationRail = useNavigationRail;
        this.useTwoPane = useTwoPane;
        this.useCompactLandscapeLayout = useCompactLandscapeLayout;
        this.prefersCenteredContent = prefersCenteredContent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdaptiveProfile)) {
            return false;
        }
        AdaptiveProfile adaptiveProfile = (AdaptiveProfile) obj;
        // The four object fields are compared with != (by reference, not through equals), and the
        // first mismatch returns false without looking at later fields.
        if (this.widthBucket != adaptiveProfile.widthBucket) {
            return false;
        }
        if (this.heightBucket != adaptiveProfile.heightBucket) {
            return false;
        }
        if (this.phoneSubtype != adaptiveProfile.phoneSubtype) {
            return false;
        }
        if (this.orientation != adaptiveProfile.orientation) {
            return false;
        }
        if (this.isTabletLike != adaptiveProfile.isTabletLike) {
            return false;
        }
        if (this.isFoldReady != adaptiveProfile.isFoldReady) {
            return false;
        }
        if (this.useNavigationRail != adaptiveProfile.useNavigationRail) {
            return false;
        }
        if (this.useTwoPane != adaptiveProfile.useTwoPane) {
            return false;
        }
        if (this.useCompactLandscapeLayout != adaptiveProfile.useCompactLandscapeLayout) {
            return false;
        }
        return this.prefersCenteredContent == adaptiveProfile.prefersCenteredContent;
    }

    @Override
    public final int hashCode() {
        // The object hashes fold as ((width*31+height)*31+subtype)*31+orientation, which is
        // multiplied by 31 and then passed through five nested hashBoolean calls (isTabletLike
        // outward to useCompactLandscapeLayout), each given 31; prefersCenteredContent's
        // Boolean.hashCode (1231 or 1237) is added last. With hashes 1, 2, 3, 4 the seed is
        // 986110. A null object field throws NullPointerException here, while equals and toString
        // accept it.
        return Boolean.hashCode(this.prefersCenteredContent) + BuilderUtils.hashBoolean(BuilderUtils.hashBoolean(BuilderUtils.hashBoolean(BuilderUtils.hashBoolean(BuilderUtils.hashBoolean((this.orientation.hashCode() + ((this.phoneSubtype.hashCode() + ((this.heightBucket.hashCode() + (this.widthBucket.hashCode() * 31)) * 31)) * 31)) * 31, 31, this.isTabletLike), 31, this.isFoldReady), 31, this.useNavigationRail), 31, this.useTwoPane), 31, this.useCompactLandscapeLayout);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AdaptiveProfile(widthBucket=");
        sb.append(this.widthBucket);
        sb.append(", heightBucket=");
        sb.append(this.heightBucket);
        sb.append(", phoneSubtype=");
        sb.append(this.phoneSubtype);
        sb.append(", orientation=");
        sb.append(this.orientation);
        sb.append(", isTabletLike=");
        // The arguments alternate value and label, and each label names the value that comes after
        // it, so the trailing label here pairs with the boolean passed first on the next line.
        CryptoUtils.appendBooleans(sb, this.isTabletLike, ", isFoldReady=", this.isFoldReady, ", useNavigationRail=");
        CryptoUtils.appendBooleans(sb, this.useNavigationRail, ", useTwoPane=", this.useTwoPane, ", useCompactLandscapeLayout=");
        sb.append(this.useCompactLandscapeLayout);
        sb.append(", prefersCenteredContent=");
        sb.append(this.prefersCenteredContent);
        sb.append(")");
        return sb.toString();
    }
}
