/*
 * Holds the key name for the KeyModule entry. Its string matches the one used for BindsModule, so
 * both map entries share a key.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel;

public final class RecruiterRegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RecruiterRegisterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel";
}
