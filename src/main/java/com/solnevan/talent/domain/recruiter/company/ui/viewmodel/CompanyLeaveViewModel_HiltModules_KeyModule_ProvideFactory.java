/*
 * Exposes KeyModule's key-set entry to Dagger as a Boolean factory. get() boxes the result of
 * provide(), which delegates to CompanyLeaveViewModel_HiltModules.KeyModule.provide().
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import dagger.internal.Factory;

public final class CompanyLeaveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyLeaveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyLeaveViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder creates the single shared instance the first time create() reads it.
   */
  private static final class InstanceHolder {
    static final CompanyLeaveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyLeaveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
