/*
 * Holds the class-name string used as the lazy map key, plus a field that keeps the view model
 * class referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

public final class EduTextSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EduTextSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchViewModel";
}
