/*
 * Lazy-key name for the key module's entry; it matches the binds entry, so both refer to
 * PushSettingsViewModel.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class PushSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PushSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel";
}
