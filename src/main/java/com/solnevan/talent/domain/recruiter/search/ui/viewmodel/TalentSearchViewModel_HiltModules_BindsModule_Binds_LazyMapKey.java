/*
 * Holds TalentSearchViewModel's fully qualified name as the string map key for the BindsModule
 * entry. keepFieldType ties that class to the string.
 */
package com.solnevan.talent.domain.recruiter.search.ui.viewmodel;

public final class TalentSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TalentSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.search.ui.viewmodel.TalentSearchViewModel";
}
