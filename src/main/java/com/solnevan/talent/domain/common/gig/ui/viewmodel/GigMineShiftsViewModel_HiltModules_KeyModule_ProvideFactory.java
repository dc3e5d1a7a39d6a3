/*
 * Adapts KeyModule.provide for GigMineShiftsViewModel into a Boolean factory, exposing one
 * stateless instance created on first use.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import dagger.internal.Factory;

public final class GigMineShiftsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GigMineShiftsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's instance, which is initialized once when the holder class loads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GigMineShiftsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GigMineShiftsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GigMineShiftsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
