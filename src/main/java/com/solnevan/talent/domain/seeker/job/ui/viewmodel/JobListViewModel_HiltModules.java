/*
 * Registers JobListViewModel with Hilt's view model maps through two Dagger modules. KeyModule
 * adds the class key to the key set map with a true marker. BindsModule binds the concrete view
 * model as a ViewModel under the same lazy class key.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JobListViewModel_HiltModules {
  private JobListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(JobListViewModel.class)
    public static boolean provide() {
      // A fixed marker; only the presence of the key carries meaning.
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(JobListViewModel.class)
    public abstract ViewModel binds(JobListViewModel viewModel);
  }
}
