/*
 * Stores CompanyPublicDetailViewModel's fully qualified name as the BindsModule key string, with
 * keepFieldType typed to that class.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

public final class CompanyPublicDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanyPublicDetailViewModel";

  static CompanyPublicDetailViewModel keepFieldType;
}
