/*
 * Provides the key-set entry for AddressManageViewModel through one shared factory. create()
 * returns the holder instance, and get() boxes the result of KeyModule.provide().
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel;

import dagger.internal.Factory;

public final class AddressManageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressManageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressManageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initialises this field when InstanceHolder is first used, and that initialisation is
     * thread-safe.
     */
    static final AddressManageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressManageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
