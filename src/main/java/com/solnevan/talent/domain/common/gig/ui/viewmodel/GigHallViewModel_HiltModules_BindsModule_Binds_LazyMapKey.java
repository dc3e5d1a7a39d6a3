/*
 * Lazy map key name for GigHallViewModel's BindsModule entry, with a typed field referencing the
 * class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigHallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GigHallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallViewModel";
}
