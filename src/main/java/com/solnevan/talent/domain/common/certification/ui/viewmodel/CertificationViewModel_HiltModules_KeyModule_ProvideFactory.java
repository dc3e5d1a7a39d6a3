/*
 * Supplies the Boolean for CertificationViewModel's key-set entry by delegating to
 * KeyModule.provide, which returns true.
 */
package com.solnevan.talent.domain.common.certification.ui.viewmodel;

import dagger.internal.Factory;

public final class CertificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same stateless instance rather than a new one.
   */
  public static CertificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CertificationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder's static field is created only when create first touches this class, giving
   * lazy, thread-safe setup through class initialization.
   */
  private static final class InstanceHolder {
    static final CertificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
