/*
 * Keeps, as a string, the class name that keys BindsModule's map entry, with a typed field holding
 * the class referenced.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

public final class MembershipRestoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MembershipRestoreViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.company.ui.viewmodel.MembershipRestoreViewModel";
}
