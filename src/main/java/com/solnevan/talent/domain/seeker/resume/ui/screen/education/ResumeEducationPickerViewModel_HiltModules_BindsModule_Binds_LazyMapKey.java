/*
 * Class-name string used as the key for the picker view model's binds entry, plus a field that
 * keeps that class referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

public final class ResumeEducationPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResumeEducationPickerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationPickerViewModel";
}
