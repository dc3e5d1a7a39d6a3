/*
 * Gives the view model's fully qualified name as the lazy key string, along with a static field of
 * that type.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel;

public final class AddressManageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddressManageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageViewModel";
}
