/*
 * Class-name string used as the key for the route view model's key-set entry, with a field that
 * keeps the class referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

public final class ResumeEducationRouteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResumeEducationRouteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationRouteViewModel";
}
