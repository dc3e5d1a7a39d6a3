/*
 * Lazy map key string for the KeyModule entry of GigMineShiftsViewModel, with a typed field
 * referencing the class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigMineShiftsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GigMineShiftsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsViewModel";
}
