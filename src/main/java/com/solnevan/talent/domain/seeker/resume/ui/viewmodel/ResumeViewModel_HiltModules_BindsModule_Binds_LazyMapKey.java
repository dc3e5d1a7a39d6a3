/*
 * Holds the class-name key string for ResumeViewModel's binds entry and a field referencing that
 * type.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

public final class ResumeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResumeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel";
}
