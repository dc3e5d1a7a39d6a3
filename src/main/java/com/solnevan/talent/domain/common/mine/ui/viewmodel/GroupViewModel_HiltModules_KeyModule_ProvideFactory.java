/*
 * Wraps KeyModule.provide() in a Boolean factory, so GroupViewModel's key-set marker, always true,
 * can be requested like any other binding.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class GroupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupViewModel_HiltModules.KeyModule.provide();
  }

  // Lazy holder: the shared instance is created on the first create() call, and class
  // initialization keeps that setup thread-safe.
  private static final class InstanceHolder {
    static final GroupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
