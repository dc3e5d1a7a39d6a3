/*
 * Pairs CandidateTagManageViewModel's fully qualified name, used as the lazy map key string, with
 * a typed field naming that class.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class CandidateTagManageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CandidateTagManageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.CandidateTagManageViewModel";
}
