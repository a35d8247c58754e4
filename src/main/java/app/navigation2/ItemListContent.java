/*
 * Compose content lambda that, when neither skipped nor hidden, turns every BottomDestination into
 * a ListItem with its localized label and renders the list through ComposeUtils.NavigationList
 * under the given title. The click handler is a NavCallback over the navigation actions,
 * remembered across recompositions.
 */
package app.navigation2;

import java.util.ArrayList;

import app.compose.util.ComposeUtils;
import app.navigation.NavigationActions;
import app.recovery.ComposeContext;
import app.recovery.RememberMarker;
import app.resources.StringResources;
import app.ui2.ListItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemListContent implements Function2 {
    public final NavigationActions items;
    public final String title;
    public final boolean enabled;
    public final boolean showHeader;

    public ItemListContent(boolean showHeader, boolean enabled, String title, NavigationActions items) {
        this.showHeader = showHeader;
        this.enabled = enabled;
        this.title = title;
        this.items = items;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ComposeContext composer = (ComposeContext) object;
        int n = ((Number) object2).intValue();
        // When the low two bits of the flags are 2 and the composer reports it may skip, the whole
        // group is skipped.
        if ((n & 3) == 2 && composer.isSkipping()) {
            composer.skipGroup();
        } else if (!this.showHeader && this.enabled) {
            composer.startGroup(2135551784);
            Iterable destinations = NavigationKt.destinations;
            // Presized to the destination count, or to 10 if destinations is not a Collection.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(destinations, 10));
            for (BottomDestination destination : (Iterable<BottomDestination>) destinations) {
                list.add(new ListItem(destination.route, StringResources.load(destination.labelResId, composer), destination.icon));
            }
            composer.endGroup(false);
            composer.startGroup(2135567076);
            NavigationActions items = this.items;
            boolean changed = composer.changed(items);
            Object remembered = composer.rememberedValue();
            // A new NavCallback is made only when items changed or nothing is remembered yet, so
            // recompositions with the same items reuse one callback instance.
            if (changed || remembered == RememberMarker.EMPTY) {
                remembered = new NavCallback(items, 3);
                composer.updateRememberedValue(remembered);
            }
            Function1 onClick = (Function1) remembered;
            composer.endGroup(false);
            ComposeUtils.NavigationList(list, this.title, onClick, null, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
