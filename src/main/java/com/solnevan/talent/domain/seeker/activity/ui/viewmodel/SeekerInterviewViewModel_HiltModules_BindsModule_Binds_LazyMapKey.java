/*
 * Stores SeekerInterviewViewModel's fully qualified name as the BindsModule map key string, with
 * keepFieldType typed to that class.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class SeekerInterviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewViewModel";

  static SeekerInterviewViewModel keepFieldType;
}
