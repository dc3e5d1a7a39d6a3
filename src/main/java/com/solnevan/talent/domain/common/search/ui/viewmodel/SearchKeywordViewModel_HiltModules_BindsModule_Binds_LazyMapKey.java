/*
 * Holds the fully qualified SearchKeywordViewModel class name used as the lazy key for the binds
 * map entry.
 */
package com.solnevan.talent.domain.common.search.ui.viewmodel;

public final class SearchKeywordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.search.ui.viewmodel.SearchKeywordViewModel";

  static SearchKeywordViewModel keepFieldType;
}
