/*
 * Carries the class name used as BindsModule's lazy map key, beside a field typed as the view
 * model.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile;

public final class ResumeProfileEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResumeProfileEditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeProfileEditViewModel";
}
