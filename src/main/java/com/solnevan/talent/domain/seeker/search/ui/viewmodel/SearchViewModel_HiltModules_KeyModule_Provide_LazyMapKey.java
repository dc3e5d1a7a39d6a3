/*
 * Gives SearchViewModel as a string key for the KeyModule map entry; keepFieldType holds a typed
 * reference to the class.
 */
package com.solnevan.talent.domain.seeker.search.ui.viewmodel;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchViewModel";

  static SearchViewModel keepFieldType;
}
