/*
 * Records the view model's class name as the key-module map key string, and a field of the view
 * model's type.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

public final class PracticeWrongBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeWrongBookViewModel";

  static PracticeWrongBookViewModel keepFieldType;
}
