/*
 * Turns KeyModule.provide for GigPublishConfirmViewModel into a Boolean factory whose single
 * stateless instance is built only when first requested.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import dagger.internal.Factory;

public final class GigPublishConfirmViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GigPublishConfirmViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The same instance is returned on every call, created when the holder class first loads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GigPublishConfirmViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GigPublishConfirmViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GigPublishConfirmViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
