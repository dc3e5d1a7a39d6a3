/*
 * Records CompanySearchViewModel's fully qualified name as the KeyModule key string, next to a
 * field of that class's type.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

public final class CompanySearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanySearchViewModel";

  static CompanySearchViewModel keepFieldType;
}
