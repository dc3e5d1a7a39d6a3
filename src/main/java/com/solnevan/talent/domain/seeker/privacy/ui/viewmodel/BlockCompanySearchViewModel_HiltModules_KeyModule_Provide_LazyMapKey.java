package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

// Holds the ViewModel's class name as the lazy map key.
public final class BlockCompanySearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BlockCompanySearchViewModel keepFieldType;

  /**
   * Must match the ViewModel's full class name exactly, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel";
}
