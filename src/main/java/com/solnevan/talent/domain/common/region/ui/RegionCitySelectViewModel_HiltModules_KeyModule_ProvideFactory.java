/*
 * Supplies the constant Boolean for the KeyModule map entry. get() and the static provide() both
 * delegate to KeyModule.provide().
 */
package com.solnevan.talent.domain.common.region.ui;

import dagger.internal.Factory;

public final class RegionCitySelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegionCitySelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, which is built lazily through JVM class initialization the
    // first time create is called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegionCitySelectViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RegionCitySelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegionCitySelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
