/*
 * Carries the key-set binding's lazy map key as a class-name string, with a field that keeps the
 * view model class referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

public final class EduTextSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EduTextSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchViewModel";
}
