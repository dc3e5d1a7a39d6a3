/*
 * Supplies SeekerInteractionViewModel_HiltModules.KeyModule.provide() to Dagger as a
 * Factory<Boolean>, where get() boxes the static provide() result and create() always returns the
 * one shared instance.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import dagger.internal.Factory;

public final class SeekerInteractionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeekerInteractionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeekerInteractionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization builds INSTANCE once, the first time create() reads it.
   */
  private static final class InstanceHolder {
    static final SeekerInteractionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekerInteractionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
