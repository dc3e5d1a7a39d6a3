/*
 * Holds the CompanyLeaveViewModel class name that serves as the string key for the binds-module
 * map entry.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

public final class CompanyLeaveViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyLeaveViewModel";

  static CompanyLeaveViewModel keepFieldType;
}
