/*
 * ViewModelProvider factory that builds a ProfileViewModel for one fixed string key, taking the
 * profile and subscription repositories from the AppContainer on each create call. The requested
 * class does not affect the result.
 */
package app.navigation2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.SubscriptionRepository;
import app.di.AppContainer;
import app.profile.ui.ProfileViewModel;
import app.profiles.ProfileRepository;

public final class KeyedViewModelFactory implements ViewModelProvider.Factory {
    public final String key;
    public final AppContainer container;

    public KeyedViewModelFactory(String key, AppContainer appContainer) {
        this.key = key;
        this.container = appContainer;
    }

    @Override
    public final ViewModel create(Class clazz) {
        AppContainer appContainer = this.container;
        ProfileRepository profileRepository = appContainer.getProfileRepository();
        SubscriptionRepository subscriptionRepository = appContainer.getSubscriptionRepository();
        String key = this.key;
        // Only key is fixed per factory; the repositories are whatever the container returns at
        // creation time.
        return new ProfileViewModel(key, profileRepository, subscriptionRepository);
    }
}
