/*
 * Holds three composable lambdas for the notification permission UI. defaultContent wraps
 * NotificationPermissionButton.INSTANCE and is used as button content by ProfileButtonContent,
 * while titleContent and bodyContent wrap the two PermissionDialogContent singletons.
 */
package app.ui3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PermissionComposables {
    /**
     * This initializer runs before the static block, in source order.
     */
    public static final ComposableLambda defaultContent = new ComposableLambdaImpl(453177516, false, NotificationPermissionButton.INSTANCE);
    public static final ComposableLambda titleContent;
    public static final ComposableLambda bodyContent;

    static {
        PermissionDialogContent permissionDialogContent = PermissionDialogContent.TITLE_CONTENT;
        titleContent = new ComposableLambdaImpl(-1005267524, false, permissionDialogContent);
        PermissionDialogContent permissionDialogContent2 = PermissionDialogContent.BODY_CONTENT;
        bodyContent = new ComposableLambdaImpl(-823534275, false, permissionDialogContent2);
    }
}
