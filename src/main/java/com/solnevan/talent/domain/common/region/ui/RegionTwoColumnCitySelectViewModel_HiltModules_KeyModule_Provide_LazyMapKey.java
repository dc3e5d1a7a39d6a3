/*
 * Gives the KeyModule map entry its lazy key, which is the view model's fully qualified class
 * name, together with a field typed to that class.
 */
package com.solnevan.talent.domain.common.region.ui;

public final class RegionTwoColumnCitySelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.region.ui.RegionTwoColumnCitySelectViewModel";

  static RegionTwoColumnCitySelectViewModel keepFieldType;
}
