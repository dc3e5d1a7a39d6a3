/*
 * Supplies KeyModule's true value as a Boolean through Dagger's Factory interface. The factory
 * keeps no state, so create always returns the single instance held in the nested holder class.
 */
package com.solnevan.talent.domain.common.interview.ui.viewmodel;

import dagger.internal.Factory;

public final class InterviewLayerHostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InterviewLayerHostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InterviewLayerHostViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final InterviewLayerHostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InterviewLayerHostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
