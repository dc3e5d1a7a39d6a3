/*
 * Records the view model's class name as the binds-module map key string, and a field of the view
 * model's type.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

public final class PracticeWrongBookViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeWrongBookViewModel";

  static PracticeWrongBookViewModel keepFieldType;
}
