package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

// Holds the ViewModel's class name as the lazy map key.
public final class BlockCompanySearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BlockCompanySearchViewModel keepFieldType;

  /**
   * Must equal the ViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel";
}
