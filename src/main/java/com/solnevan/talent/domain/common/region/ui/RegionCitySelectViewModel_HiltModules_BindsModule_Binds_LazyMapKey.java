/*
 * Gives the BindsModule map entry its lazy key, which is the view model's fully qualified class
 * name, plus a field typed to that class.
 */
package com.solnevan.talent.domain.common.region.ui;

public final class RegionCitySelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.region.ui.RegionCitySelectViewModel";

  static RegionCitySelectViewModel keepFieldType;
}
