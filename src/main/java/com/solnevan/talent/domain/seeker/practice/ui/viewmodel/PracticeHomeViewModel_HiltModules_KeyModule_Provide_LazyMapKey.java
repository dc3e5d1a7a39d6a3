/*
 * Stores the view model's class name as the key-module map key string, with a field typed to the
 * view model.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

public final class PracticeHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeHomeViewModel";

  static PracticeHomeViewModel keepFieldType;
}
