/*
 * Wraps KeyModule.provide for GigDetailViewModel as a Boolean factory, shared through one lazily
 * created stateless instance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import dagger.internal.Factory;

public final class GigDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GigDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder defers building the instance until first use; later calls get the same
    // object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GigDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GigDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GigDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
