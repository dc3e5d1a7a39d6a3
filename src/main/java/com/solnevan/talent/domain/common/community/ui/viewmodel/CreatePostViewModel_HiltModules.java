/*
 * Registers CreatePostViewModel in Hilt's view-model maps through two Dagger modules, both keyed
 * by the class via LazyClassKey.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreatePostViewModel_HiltModules {
  private CreatePostViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the CreatePostViewModel key to the injected instance, exposed as ViewModel, so it can
     * be looked up by class.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(CreatePostViewModel.class)
    public abstract ViewModel binds(CreatePostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same key to the key set; the constant true records only that the key is present.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(CreatePostViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
