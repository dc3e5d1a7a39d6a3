/*
 * Holds the same name string as the BindsModule key holder, here for the KeyModule key-set entry;
 * both hold the same value.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel;

public final class InterviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.interview.ui.viewmodel.InterviewViewModel";

  static InterviewViewModel keepFieldType;
}
