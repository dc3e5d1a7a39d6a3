/*
 * Class-name string used as the key for the route view model's binds entry, plus a field that
 * keeps that class referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

public final class ResumeEducationRouteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResumeEducationRouteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationRouteViewModel";
}
