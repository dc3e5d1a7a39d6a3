/*
 * Supplies the class name used as the lazy map key for the view model's key-set entry.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work;

public final class ResumeWorkRouteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkRouteViewModel";

  static ResumeWorkRouteViewModel keepFieldType;
}
