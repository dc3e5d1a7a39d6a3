/*
 * Records SeekerPendingInterviewViewModel's fully qualified name as the KeyModule key string, next
 * to a field typed to that class.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class SeekerPendingInterviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerPendingInterviewViewModel";

  static SeekerPendingInterviewViewModel keepFieldType;
}
