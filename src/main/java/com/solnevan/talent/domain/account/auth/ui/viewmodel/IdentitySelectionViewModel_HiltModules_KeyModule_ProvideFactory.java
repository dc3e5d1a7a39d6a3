/*
 * Returns the constant true marker for IdentitySelectionViewModel's key-set entry, using a single
 * stateless shared instance.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel;

import dagger.internal.Factory;

public final class IdentitySelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IdentitySelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IdentitySelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder idiom: INSTANCE is created once, on the first create() call, under JVM
   * class-initialization guarantees.
   */
  private static final class InstanceHolder {
    static final IdentitySelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IdentitySelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
