package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

// Holds the ViewModel's class name as the lazy map key.
public final class PrivacySettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PrivacySettingsViewModel keepFieldType;

  /**
   * Must equal PrivacySettingsViewModel's full class name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.PrivacySettingsViewModel";
}
