/*
 * Exposes KeyModule's key-set entry as a Dagger factory; get and the static provide both forward
 * to KeyModule.provide, and get boxes the boolean.
 */
package com.solnevan.talent.domain.common.location.ui;

import dagger.internal.Factory;

public final class MapLocationPickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapLocationPickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapLocationPickerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The nested holder class delays creating this one shared factory until create first touches
     * it.
     */
    static final MapLocationPickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapLocationPickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
