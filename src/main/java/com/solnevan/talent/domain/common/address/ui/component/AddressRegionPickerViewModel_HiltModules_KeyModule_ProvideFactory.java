/*
 * Provides the key-set entry for AddressRegionPickerViewModel through one shared factory. create()
 * returns the holder's single instance, and get() boxes the result of KeyModule.provide().
 */
package com.solnevan.talent.domain.common.address.ui.component;

import dagger.internal.Factory;

public final class AddressRegionPickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressRegionPickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressRegionPickerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM sets up INSTANCE when InstanceHolder is first used, and that setup is thread-safe.
     */
    static final AddressRegionPickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressRegionPickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
