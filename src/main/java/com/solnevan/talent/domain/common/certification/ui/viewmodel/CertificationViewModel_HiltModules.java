/*
 * Registers CertificationViewModel in Hilt's view-model maps through two Dagger modules, both
 * keyed by the class via LazyClassKey.
 */
package com.solnevan.talent.domain.common.certification.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CertificationViewModel_HiltModules {
  private CertificationViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the CertificationViewModel key to the injected instance, exposed as ViewModel; it has
     * no body because the instance comes from CertificationViewModel's own binding.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(CertificationViewModel.class)
    public abstract ViewModel binds(CertificationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same key to the key set; the value is constant, so the entry records only that the
     * key is present.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(CertificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
