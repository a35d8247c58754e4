package app.profiles;

/**
 * Each lambda pairs a fixed int key with an icon body, and the field names do not match the
 * bodies. For example, RefreshIconLambda wraps MoreActions and StarIconLambda wraps Close.
 */
public abstract class ProfileComposableLambdas {
    public static final y0.a_2 AddIconLambda;
    public static final y0.a_2 CloseIconLambda = new y0.a_2(-756259572, CalmProfilesPage.CloseIcon, false);
    public static final y0.a_2 DeleteIconLambda = new y0.a_2(636026413, CalmProfilesPage.DeleteIcon, false);
    public static final y0.a_2 EditIconLambda = new y0.a_2(105819241, CalmProfilesPage.EditIcon, false);
    public static final y0.a_2 ExportIconLambda = new y0.a_2(1489009096, ProfileActionIcons.DeleteOutline, false);
    public static final y0.a_2 FavoriteIconLambda = new y0.a_2(1050433104, ProfileActionIcons.Settings, false);
    public static final y0.a_2 MoreIconLambda = new y0.a_2(-1087451178, CalmProfilesPage.MoreIcon, false);
    public static final y0.a_2 RefreshIconLambda = new y0.a_2(-518748516, ProfileActionIcons.MoreActions, false);
    public static final y0.a_2 SettingsIconLambda = new y0.a_2(519840537, ProfileActionIcons.Refresh, false);
    public static final y0.a_2 ShareIconLambda = new y0.a_2(2069078517, ProfileActionIcons.Add, false);
    public static final y0.a_2 StarIconLambda = new y0.a_2(1250142663, ProfileActionIcons.Close, false);

    static {
        // AddIconLambda is assigned here and wraps Edit, which is kind 3.
        y0.a_2 h = new y0.a_2(-672394242, ProfileActionIcons.Edit, false);
        AddIconLambda = h;
    }
}
