/*
 * Holds the lazy map key string for the BindsModule entry. It must equal
 * RecruiterRegisterViewModel's fully qualified class name.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel;

public final class RecruiterRegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RecruiterRegisterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel";
}
