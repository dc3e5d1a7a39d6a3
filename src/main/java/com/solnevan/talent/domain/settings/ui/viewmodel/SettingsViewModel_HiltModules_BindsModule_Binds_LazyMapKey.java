/*
 * Lazy-key class name for SettingsViewModel's binds entry, plus a field that references the type.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel";
}
