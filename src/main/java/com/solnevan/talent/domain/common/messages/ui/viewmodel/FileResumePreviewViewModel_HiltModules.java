/*
 * Registers FileResumePreviewViewModel with Hilt through two Dagger modules, one for the instance
 * binding and one for the KeySet marker.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FileResumePreviewViewModel_HiltModules {
  private FileResumePreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding that Dagger fulfils by returning the FileResumePreviewViewModel unchanged,
     * placing it in the ViewModel map under its lazy class key.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(FileResumePreviewViewModel.class)
    public abstract ViewModel binds(FileResumePreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence under KeySet matters; the value is always true.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(FileResumePreviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
