/*
 * Supplies the Boolean marker for JobDetailViewModel's key set entry by delegating to
 * KeyModule.provide(). The factory holds no state, so create() returns one shared instance from
 * InstanceHolder, which the JVM initialises on first use.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

import dagger.internal.Factory;

public final class JobDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean.
    return provide();
  }

  public static JobDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JobDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final JobDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JobDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
