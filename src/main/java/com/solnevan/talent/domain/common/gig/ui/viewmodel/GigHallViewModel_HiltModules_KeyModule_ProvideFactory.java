/*
 * Exposes KeyModule.provide for GigHallViewModel as a Boolean factory through one shared, lazily
 * created instance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import dagger.internal.Factory;

public final class GigHallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GigHallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initializes the singleton on first access without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GigHallViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GigHallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GigHallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
