/*
 * Wraps KeyModule.provide as a Factory<Boolean>. get() boxes its true result, and create() returns
 * a single shared instance on every call.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

import dagger.internal.Factory;

public final class PracticeResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PracticeResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PracticeResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder is loaded only on the first create() call, and the JVM initializes it once.
     */
    static final PracticeResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PracticeResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
