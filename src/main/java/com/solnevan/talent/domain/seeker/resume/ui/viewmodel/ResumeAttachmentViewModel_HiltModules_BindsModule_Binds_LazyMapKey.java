/*
 * Holds the class-name key string for ResumeAttachmentViewModel's binds entry and a field
 * referencing that type.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

public final class ResumeAttachmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResumeAttachmentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentViewModel";
}
