/*
 * Holds the same qualified name as the BindsModule key, here for KeyModule's key-set entry, so
 * both entries share one key.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

public final class SeekerResumeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SeekerResumeViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel";
}
