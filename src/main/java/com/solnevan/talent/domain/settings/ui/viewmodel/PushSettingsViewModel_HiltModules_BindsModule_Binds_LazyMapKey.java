/*
 * Class name used as the lazy key for PushSettingsViewModel's binds entry, plus a field that
 * references that type.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class PushSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PushSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel";
}
