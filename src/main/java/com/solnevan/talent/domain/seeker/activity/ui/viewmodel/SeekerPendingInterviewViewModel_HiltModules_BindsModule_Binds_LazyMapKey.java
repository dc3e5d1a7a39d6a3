/*
 * Gives the fully qualified name of SeekerPendingInterviewViewModel as the BindsModule key string,
 * plus a field of that class's type.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class SeekerPendingInterviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerPendingInterviewViewModel";

  static SeekerPendingInterviewViewModel keepFieldType;
}
