/*
 * The same SettingsViewModel class name, here serving as the lazy key of the key module's entry.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel";
}
