/*
 * Supplies the KeyModule entry, which is always true, as a Boolean. The factory holds no state, so
 * create() returns one shared factory kept in a lazily initialized holder class.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel;

import dagger.internal.Factory;

public final class RecruiterRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive returned by provide() is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static RecruiterRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecruiterRegisterViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RecruiterRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecruiterRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
