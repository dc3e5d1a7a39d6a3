/*
 * Supplies the key-set flag for RecruiterInteractionViewModel: get() and provide() both delegate
 * to KeyModule.provide(), which returns true. The factory keeps no state, so create() always
 * returns the same instance.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterInteractionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecruiterInteractionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder is initialized on first access, which gives lazy, thread-safe creation
    // without locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecruiterInteractionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RecruiterInteractionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecruiterInteractionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
