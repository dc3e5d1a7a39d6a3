/*
 * Supplies KeyModule's constant true. create returns the single instance held in InstanceHolder.
 * get and provide both delegate to KeyModule.provide.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import dagger.internal.Factory;

public final class SeekerExposedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeekerExposedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeekerExposedViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes the holder once, when create first reads INSTANCE, so the instance is
     * built lazily.
     */
    static final SeekerExposedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeekerExposedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
