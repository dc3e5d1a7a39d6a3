/*
 * Holds the CompanyInfoViewModel class name that serves as the string key for the binds-module map
 * entry.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

public final class CompanyInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel";

  static CompanyInfoViewModel keepFieldType;
}
