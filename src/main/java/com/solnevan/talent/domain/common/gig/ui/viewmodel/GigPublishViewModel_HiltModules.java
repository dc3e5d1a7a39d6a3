/*
 * Registers GigPublishViewModel with Hilt's view model maps. BindsModule enters the injected
 * instance into the map under the class key. KeyModule enters the same class key into the key set.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GigPublishViewModel_HiltModules {
  private GigPublishViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GigPublishViewModel.class)
    public abstract ViewModel binds(GigPublishViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks membership; the entry's identity comes from the class named in
     * LazyClassKey.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GigPublishViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
