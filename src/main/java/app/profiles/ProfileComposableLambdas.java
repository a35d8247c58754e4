/*
 * Holds shared ComposableLambda wrappers, each built once from a distinct integer key, one of the
 * icon-drawing Function2 instances, and false. The wrapped instance, not the field name, decides
 * what is drawn. StarIconLambda, for example, wraps ProfileActionIcons.Close, which draws the
 * open-in-new icon.
 */
package app.profiles;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class ProfileComposableLambdas {
    public static final ComposableLambda AddIconLambda;
    public static final ComposableLambda CloseIconLambda = new ComposableLambda(-756259572, CalmProfilesPage.CloseIcon, false);
    public static final ComposableLambda DeleteIconLambda = new ComposableLambda(636026413, CalmProfilesPage.DeleteIcon, false);
    public static final ComposableLambda EditIconLambda = new ComposableLambda(105819241, CalmProfilesPage.EditIcon, false);
    public static final ComposableLambda ExportIconLambda = new ComposableLambda(1489009096, ProfileActionIcons.DeleteOutline, false);
    public static final ComposableLambda FavoriteIconLambda = new ComposableLambda(1050433104, ProfileActionIcons.Settings, false);
    public static final ComposableLambda MoreIconLambda = new ComposableLambda(-1087451178, CalmProfilesPage.MoreIcon, false);
    public static final ComposableLambda RefreshIconLambda = new ComposableLambda(-518748516, ProfileActionIcons.MoreActions, false);
    public static final ComposableLambda SettingsIconLambda = new ComposableLambda(519840537, ProfileActionIcons.Refresh, false);
    public static final ComposableLambda ShareIconLambda = new ComposableLambda(2069078517, ProfileActionIcons.Add, false);
    public static final ComposableLambda StarIconLambda = new ComposableLambda(1250142663, ProfileActionIcons.Close, false);

    static {
        // Assigned in the static block after the field initializers above have run. It wraps
        // ProfileActionIcons.Edit, which draws the vpn key icon.
        ComposableLambda h = new ComposableLambda(-672394242, ProfileActionIcons.Edit, false);
        AddIconLambda = h;
    }
}
