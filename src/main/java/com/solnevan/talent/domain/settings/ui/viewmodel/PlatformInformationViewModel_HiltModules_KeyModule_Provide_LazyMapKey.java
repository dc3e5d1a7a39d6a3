/*
 * Uses the same lazy-key name as the binds entry, here for the key module's entry, so both maps
 * share one key.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class PlatformInformationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PlatformInformationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.PlatformInformationViewModel";
}
