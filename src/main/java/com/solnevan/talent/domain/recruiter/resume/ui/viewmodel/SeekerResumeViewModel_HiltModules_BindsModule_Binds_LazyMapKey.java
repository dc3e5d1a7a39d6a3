/*
 * Holds SeekerResumeViewModel's qualified name, used as the string key for BindsModule's lazy
 * class-key entry.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

public final class SeekerResumeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SeekerResumeViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel";
}
