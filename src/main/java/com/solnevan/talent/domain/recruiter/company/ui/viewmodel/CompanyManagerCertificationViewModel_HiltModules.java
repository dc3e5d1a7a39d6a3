/*
 * Registers CompanyManagerCertificationViewModel with Hilt's ViewModel maps through two Dagger
 * modules. KeyModule adds the class to the key set by contributing true, and BindsModule puts the
 * injected instance, typed as ViewModel, into the view model map.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanyManagerCertificationViewModel_HiltModules {
  private CompanyManagerCertificationViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(CompanyManagerCertificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The key matches KeyModule's, so the class listed in the key set finds its binding here.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(CompanyManagerCertificationViewModel.class)
    public abstract ViewModel binds(CompanyManagerCertificationViewModel vm);
  }
}
