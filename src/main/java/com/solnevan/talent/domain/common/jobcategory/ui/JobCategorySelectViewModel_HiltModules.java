/*
 * Registers JobCategorySelectViewModel with Hilt's view model maps. BindsModule enters the
 * injected instance under the class key. KeyModule enters the same class key into the key set.
 */
package com.solnevan.talent.domain.common.jobcategory.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JobCategorySelectViewModel_HiltModules {
  private JobCategorySelectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no code of its own; the view model is handed over as a ViewModel under its class
     * key.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(JobCategorySelectViewModel.class)
    public abstract ViewModel binds(JobCategorySelectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(JobCategorySelectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
