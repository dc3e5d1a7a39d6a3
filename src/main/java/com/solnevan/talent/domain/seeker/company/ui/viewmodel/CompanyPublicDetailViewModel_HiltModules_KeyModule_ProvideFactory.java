/*
 * Presents CompanyPublicDetailViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>, so
 * get() always returns true; create() reuses one instance held by a nested holder class.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

import dagger.internal.Factory;

public final class CompanyPublicDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyPublicDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyPublicDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized lazily, so INSTANCE is constructed on the first create() call.
   */
  private static final class InstanceHolder {
    static final CompanyPublicDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyPublicDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
