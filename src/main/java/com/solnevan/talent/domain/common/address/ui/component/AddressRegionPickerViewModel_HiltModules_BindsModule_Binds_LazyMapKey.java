/*
 * Holds the view model's fully qualified name as the lazy map key string, with a static field of
 * that type.
 */
package com.solnevan.talent.domain.common.address.ui.component;

public final class AddressRegionPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddressRegionPickerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.address.ui.component.AddressRegionPickerViewModel";
}
