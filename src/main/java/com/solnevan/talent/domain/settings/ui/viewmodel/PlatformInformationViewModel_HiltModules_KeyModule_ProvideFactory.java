/*
 * Supplies the constant true from PlatformInformationViewModel_HiltModules.KeyModule.provide as a
 * Boolean. Because the factory has no state, create always returns the one holder instance.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import dagger.internal.Factory;

public final class PlatformInformationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlatformInformationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlatformInformationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built when create first touches this holder, once per class loader.
   */
  private static final class InstanceHolder {
    static final PlatformInformationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlatformInformationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
