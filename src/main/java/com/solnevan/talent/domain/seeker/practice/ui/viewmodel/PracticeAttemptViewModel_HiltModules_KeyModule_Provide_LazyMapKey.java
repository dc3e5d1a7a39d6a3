/*
 * Holds the view model's class name as the key-module map key string, plus a field of the view
 * model's type.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

public final class PracticeAttemptViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptViewModel";

  static PracticeAttemptViewModel keepFieldType;
}
