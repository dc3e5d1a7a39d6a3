/*
 * Lazy map key string for the BindsModule entry of GigMineShiftsViewModel, with a typed field
 * referencing the class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigMineShiftsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GigMineShiftsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsViewModel";
}
