/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. get() and provide() both forward to
 * KeyModule.provide, and create() returns one shared instance.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import dagger.internal.Factory;

public final class BlockCompanySearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BlockCompanySearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BlockCompanySearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on the first call to create(), when the JVM initializes this holder class,
   * which makes the singleton lazy and thread-safe.
   */
  private static final class InstanceHolder {
    static final BlockCompanySearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlockCompanySearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
