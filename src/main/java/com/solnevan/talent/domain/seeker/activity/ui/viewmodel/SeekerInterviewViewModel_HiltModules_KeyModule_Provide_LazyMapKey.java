/*
 * Keeps SeekerInterviewViewModel's fully qualified name as the KeyModule map key string, alongside
 * a field typed to that class.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

public final class SeekerInterviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewViewModel";

  static SeekerInterviewViewModel keepFieldType;
}
