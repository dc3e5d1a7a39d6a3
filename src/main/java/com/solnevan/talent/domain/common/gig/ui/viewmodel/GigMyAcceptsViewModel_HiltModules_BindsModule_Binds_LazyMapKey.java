/*
 * Lazy key name for GigMyAcceptsViewModel in the BindsModule map entry, with a typed field
 * referencing the class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigMyAcceptsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GigMyAcceptsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMyAcceptsViewModel";
}
