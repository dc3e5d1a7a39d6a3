/*
 * Holds the lazy class key for the ResumeViewModel key-set entry: the view model's fully qualified
 * class name, stored as a string.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

public final class ResumeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResumeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel";
}
