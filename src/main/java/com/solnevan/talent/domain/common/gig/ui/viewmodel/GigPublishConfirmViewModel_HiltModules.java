/*
 * Defines two Dagger modules for GigPublishConfirmViewModel: BindsModule maps the injected
 * instance as a ViewModel under a lazy class key, and KeyModule records the same key with value
 * true in the key set.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GigPublishConfirmViewModel_HiltModules {
  private GigPublishConfirmViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GigPublishConfirmViewModel.class)
    public abstract ViewModel binds(GigPublishConfirmViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GigPublishConfirmViewModel.class)
    public static boolean provide() {
      // Always true; what varies between such entries is the class key attached by the
      // annotations.
      return true;
    }
  }
}
