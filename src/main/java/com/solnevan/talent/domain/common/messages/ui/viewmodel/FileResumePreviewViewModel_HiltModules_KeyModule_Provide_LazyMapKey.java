/*
 * Names FileResumePreviewViewModel by its full class name for the KeyModule map key; keepFieldType
 * stays null.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class FileResumePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FileResumePreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.FileResumePreviewViewModel";
}
