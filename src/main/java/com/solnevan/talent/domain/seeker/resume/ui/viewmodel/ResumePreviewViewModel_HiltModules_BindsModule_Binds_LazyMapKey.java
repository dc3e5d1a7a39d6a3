/*
 * Holds the class-name key string for ResumePreviewViewModel's binds entry and a field referencing
 * that type.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

public final class ResumePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResumePreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewViewModel";
}
