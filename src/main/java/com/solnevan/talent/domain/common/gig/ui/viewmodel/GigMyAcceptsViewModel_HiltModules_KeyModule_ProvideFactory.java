/*
 * Presents KeyModule.provide for GigMyAcceptsViewModel as a Boolean factory backed by one
 * stateless instance that is created lazily.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import dagger.internal.Factory;

public final class GigMyAcceptsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GigMyAcceptsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Loading the holder class on first call builds the singleton, so no separate synchronization
    // is needed here.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GigMyAcceptsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GigMyAcceptsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GigMyAcceptsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
