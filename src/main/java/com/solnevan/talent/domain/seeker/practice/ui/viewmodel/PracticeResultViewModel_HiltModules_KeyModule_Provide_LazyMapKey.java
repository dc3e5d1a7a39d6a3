/*
 * Keeps the view model's class name as the key-module map key string, plus a field typed to the
 * view model.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

public final class PracticeResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeResultViewModel";

  static PracticeResultViewModel keepFieldType;
}
