/*
 * Supplies the key-set flag for RecruiterProfileEditViewModel: get() and provide() both forward to
 * KeyModule.provide(), which returns true. Because the factory holds no state, create() always
 * returns a single shared instance.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterProfileEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecruiterProfileEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on first use, which gives lazy, thread-safe creation.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecruiterProfileEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RecruiterProfileEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecruiterProfileEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
