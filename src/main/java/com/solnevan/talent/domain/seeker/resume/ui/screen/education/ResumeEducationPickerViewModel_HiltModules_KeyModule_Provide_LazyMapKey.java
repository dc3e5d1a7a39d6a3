/*
 * Class-name string used as the key for the picker view model's key-set entry, with a field that
 * keeps the class referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

public final class ResumeEducationPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResumeEducationPickerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationPickerViewModel";
}
