package app.ui3;

/**
 * These are built once at class load. Title and body wrap the shared PermissionDialogContent
 * instances instead of creating new ones.
 */
public abstract class PermissionComposables {
    public static final y0.a_2 defaultContent = new y0.a_2(453177516, NotificationPermissionButton.INSTANCE, false);
    public static final y0.a_2 titleContent;
    public static final y0.a_2 bodyContent;

    static {
        PermissionDialogContent permissionDialogContent = PermissionDialogContent.TITLE_CONTENT;
        titleContent = new y0.a_2(-1005267524, permissionDialogContent, false);
        PermissionDialogContent permissionDialogContent2 = PermissionDialogContent.BODY_CONTENT;
        bodyContent = new y0.a_2(-823534275, permissionDialogContent2, false);
    }
}
