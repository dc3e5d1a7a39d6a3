/*
 * Exposes KeyModule's key set entry as a stateless Dagger factory. get and the static provide both
 * return KeyModule.provide's constant true.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import dagger.internal.Factory;

public final class MembershipRestoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MembershipRestoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MembershipRestoreViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on the first create call, and that single lazily built instance is
   * reused.
   */
  private static final class InstanceHolder {
    static final MembershipRestoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MembershipRestoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
