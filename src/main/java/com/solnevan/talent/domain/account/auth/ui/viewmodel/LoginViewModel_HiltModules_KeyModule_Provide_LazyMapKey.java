package com.solnevan.talent.domain.account.auth.ui.viewmodel;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A reference to the @LazyClassKey Dagger map key for keeping the field types.
   */
  static LoginViewModel keepFieldType;

  /**
   * Must equal LoginViewModel's fully qualified name, or lookups by that class miss.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginViewModel";
}
