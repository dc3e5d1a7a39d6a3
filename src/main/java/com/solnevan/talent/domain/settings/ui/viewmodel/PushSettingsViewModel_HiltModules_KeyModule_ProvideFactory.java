/*
 * Wraps PushSettingsViewModel_HiltModules.KeyModule.provide, which returns true, in a Boolean
 * factory with no state. get boxes that value, and create hands back the single shared instance.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import dagger.internal.Factory;

public final class PushSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PushSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PushSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created lazily, on the first call to create.
   */
  private static final class InstanceHolder {
    static final PushSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PushSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
