/*
 * Wraps KeyModule's key set entry as a Dagger factory. get and the static provide both delegate to
 * KeyModule.provide, which always returns true, so the factory has no state.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import dagger.internal.Factory;

public final class CompanyManagerCertificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyManagerCertificationViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyManagerCertificationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads on the first create call, so the one shared instance is built lazily.
   */
  private static final class InstanceHolder {
    static final CompanyManagerCertificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyManagerCertificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
