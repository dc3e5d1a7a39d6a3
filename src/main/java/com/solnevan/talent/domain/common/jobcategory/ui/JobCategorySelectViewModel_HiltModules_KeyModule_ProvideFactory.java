/*
 * Supplies KeyModule's true value as a Boolean through Dagger's Factory interface. The factory
 * keeps no state, so create always returns the single instance from the nested holder class, made
 * on first use.
 */
package com.solnevan.talent.domain.common.jobcategory.ui;

import dagger.internal.Factory;

public final class JobCategorySelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JobCategorySelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JobCategorySelectViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final JobCategorySelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JobCategorySelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
