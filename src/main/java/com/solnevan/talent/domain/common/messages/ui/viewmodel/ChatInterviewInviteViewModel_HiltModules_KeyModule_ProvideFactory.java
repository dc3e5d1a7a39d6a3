/*
 * Supplies ChatInterviewInviteViewModel's KeySet entry to Dagger: get() boxes the boolean from
 * provide(), which forwards to KeyModule.provide().
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import dagger.internal.Factory;

public final class ChatInterviewInviteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatInterviewInviteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatInterviewInviteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded on the first create() call, so the JVM builds the single stateless INSTANCE once,
   * lazily and thread-safely.
   */
  private static final class InstanceHolder {
    static final ChatInterviewInviteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatInterviewInviteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
