/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() always returns one shared instance,
 * held in a nested holder class that is loaded lazily.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import dagger.internal.Factory;

public final class EduTextSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EduTextSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EduTextSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only on first access from create(), and the JVM ensures that
   * initialisation happens once.
   */
  private static final class InstanceHolder {
    static final EduTextSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EduTextSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
