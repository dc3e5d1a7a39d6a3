/*
 * Supplies the class name used as the lazy map key for the view model's binds entry.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register;

public final class ResumeRegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterViewModel";

  static ResumeRegisterViewModel keepFieldType;
}
