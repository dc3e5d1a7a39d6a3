/*
 * Holds FavoritesViewModel's fully qualified name as the KeyModule map key string; keepFieldType
 * ties the class to it.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class FavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavoritesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesViewModel";
}
