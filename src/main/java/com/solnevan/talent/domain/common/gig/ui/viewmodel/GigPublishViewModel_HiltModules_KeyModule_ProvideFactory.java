/*
 * Supplies KeyModule's true value as a Boolean through Dagger's Factory interface. The factory
 * holds no state, so create hands back one shared instance from a nested holder class, built when
 * first used.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import dagger.internal.Factory;

public final class GigPublishViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GigPublishViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GigPublishViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GigPublishViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GigPublishViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
