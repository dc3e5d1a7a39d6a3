/*
 * Registers ChatInterviewInviteViewModel with Hilt's view-model maps through two nested Dagger
 * modules keyed by that class. Private constructors keep all three classes from being
 * instantiated.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatInterviewInviteViewModel_HiltModules {
  private ChatInterviewInviteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map under its class key, so a lookup by
     * that class returns this type.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ChatInterviewInviteViewModel.class)
    public abstract ViewModel binds(ChatInterviewInviteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class to Hilt's key set. The constant true only marks that the key is present.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ChatInterviewInviteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
