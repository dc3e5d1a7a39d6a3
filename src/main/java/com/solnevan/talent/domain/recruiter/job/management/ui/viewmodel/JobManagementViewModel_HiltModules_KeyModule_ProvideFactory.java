/*
 * Supplies the Boolean for the KeyModule key-set entry by calling KeyModule.provide(). create()
 * returns one shared instance.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import dagger.internal.Factory;

public final class JobManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JobManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JobManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A holder class creates INSTANCE only on first access to create(), and class initialisation
   * builds it exactly once.
   */
  private static final class InstanceHolder {
    static final JobManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JobManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
