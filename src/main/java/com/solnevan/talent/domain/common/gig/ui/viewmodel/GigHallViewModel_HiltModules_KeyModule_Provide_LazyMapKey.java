/*
 * Lazy map key name for GigHallViewModel's KeyModule entry, with a typed field referencing the
 * class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigHallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GigHallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallViewModel";
}
