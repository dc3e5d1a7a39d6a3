/*
 * Exposes KeyModule.provide() as a Boolean factory for the ReceivedResumesViewModel key-set entry.
 * It has no dependencies, so create() returns one shared instance from InstanceHolder, and every
 * get() yields true.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

import dagger.internal.Factory;

public final class ReceivedResumesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReceivedResumesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReceivedResumesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class defers creating the instance until create() first reads it, using class
     * initialization for one-time setup.
     */
    static final ReceivedResumesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReceivedResumesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
