/*
 * Wraps CompanySearchViewModel_HiltModules.KeyModule.provide() in a Factory<Boolean> whose get()
 * always yields true; create() returns one shared instance.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

import dagger.internal.Factory;

public final class CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanySearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder class on the first create() call builds INSTANCE exactly once.
   */
  private static final class InstanceHolder {
    static final CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
