/*
 * Keeps CompanyPublicDetailViewModel's fully qualified name as the KeyModule key string, beside a
 * field of that class's type.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

public final class CompanyPublicDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanyPublicDetailViewModel";

  static CompanyPublicDetailViewModel keepFieldType;
}
