/*
 * Supplies KeyModule's constant true. create hands out one shared instance from InstanceHolder.
 * get and provide both delegate to KeyModule.provide.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import dagger.internal.Factory;

public final class ApplicationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ApplicationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ApplicationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized once, on first access from create, which builds INSTANCE
     * lazily.
     */
    static final ApplicationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApplicationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
