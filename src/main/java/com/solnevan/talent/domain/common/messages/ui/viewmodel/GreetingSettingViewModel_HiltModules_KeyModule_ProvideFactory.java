/*
 * Supplies GreetingSettingViewModel's KeySet value to Dagger; get() boxes the boolean that
 * provide() obtains from KeyModule.provide().
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import dagger.internal.Factory;

public final class GreetingSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GreetingSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GreetingSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * First create() call triggers this holder's initialisation, so INSTANCE is built once, lazily,
   * with thread safety from JVM class loading.
   */
  private static final class InstanceHolder {
    static final GreetingSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GreetingSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
