package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

// Holds the ViewModel's class name as the lazy map key.
public final class BlockedCompaniesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BlockedCompaniesViewModel keepFieldType;

  /**
   * Must equal BlockedCompaniesViewModel's full class name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockedCompaniesViewModel";
}
