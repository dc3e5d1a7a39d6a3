/*
 * Fully qualified name of FileResumePreviewViewModel used as its BindsModule map key;
 * keepFieldType is never assigned.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class FileResumePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FileResumePreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.FileResumePreviewViewModel";
}
