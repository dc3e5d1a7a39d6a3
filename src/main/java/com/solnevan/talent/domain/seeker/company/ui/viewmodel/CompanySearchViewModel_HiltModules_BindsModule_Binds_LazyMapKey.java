/*
 * Holds CompanySearchViewModel's fully qualified name as the BindsModule key string, plus a field
 * typed to that class.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

public final class CompanySearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanySearchViewModel";

  static CompanySearchViewModel keepFieldType;
}
