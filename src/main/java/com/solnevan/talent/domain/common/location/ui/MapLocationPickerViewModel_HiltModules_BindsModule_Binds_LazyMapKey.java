package com.solnevan.talent.domain.common.location.ui;

/**
 * Holds the class name used as the lazy map key, and a field of the keyed type so the class is kept.
 */
public final class MapLocationPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapLocationPickerViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of the keyed class, or a lookup by key misses.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.location.ui.MapLocationPickerViewModel";
}
