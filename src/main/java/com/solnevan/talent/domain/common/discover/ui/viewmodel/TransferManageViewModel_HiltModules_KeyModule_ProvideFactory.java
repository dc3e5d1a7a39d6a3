/*
 * Supplies the constant true that KeyModule registers for TransferManageViewModel, as a Dagger
 * Factory of Boolean whose one stateless instance is created lazily and shared.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

import dagger.internal.Factory;

public final class TransferManageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TransferManageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on first call, so the shared instance is built once and reused
    // afterwards.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TransferManageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TransferManageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TransferManageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
