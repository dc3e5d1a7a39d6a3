/*
 * Holds the view model's class name as the binds-module map key string, plus a field typed to the
 * view model.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

public final class PracticeAttemptViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptViewModel";

  static PracticeAttemptViewModel keepFieldType;
}
