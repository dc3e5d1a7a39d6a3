/*
 * Wraps KeyModule's constant true in a Factory<Boolean>. A single shared instance is returned by
 * create(), and get() unboxes nothing: it boxes the primitive returned by provide().
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import dagger.internal.Factory;

public final class BlockedCompaniesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BlockedCompaniesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BlockedCompaniesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class initialization makes INSTANCE lazy and thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final BlockedCompaniesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlockedCompaniesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
