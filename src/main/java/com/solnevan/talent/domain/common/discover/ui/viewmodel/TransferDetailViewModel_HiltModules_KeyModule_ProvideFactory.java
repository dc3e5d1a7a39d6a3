/*
 * Returns the constant true for TransferDetailViewModel's key-set entry through one shared factory
 * object.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

import dagger.internal.Factory;

public final class TransferDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TransferDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TransferDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holding the instance in a nested class delays its creation until create first runs, and JVM
   * class initialization then guarantees exactly one instance.
   */
  private static final class InstanceHolder {
    private static final TransferDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TransferDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
