/*
 * Exposes the KeyModule key-set flag for ChatInterviewDetailViewModel as a Dagger factory of
 * Boolean. Every get() delegates to KeyModule.provide(), which always returns true.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import dagger.internal.Factory;

public final class ChatInterviewDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * All callers share one instance, which the holder class creates the first time create() runs.
   */
  public static ChatInterviewDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatInterviewDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChatInterviewDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatInterviewDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
