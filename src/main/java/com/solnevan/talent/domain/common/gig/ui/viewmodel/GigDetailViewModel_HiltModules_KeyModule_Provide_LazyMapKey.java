/*
 * Records GigDetailViewModel's fully qualified name as the lazy key string for the KeyModule
 * entry, with a typed static field referencing the class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GigDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel";
}
