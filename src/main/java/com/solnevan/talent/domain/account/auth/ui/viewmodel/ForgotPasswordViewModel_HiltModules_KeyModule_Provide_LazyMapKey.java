package com.solnevan.talent.domain.account.auth.ui.viewmodel;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A reference to the @LazyClassKey Dagger map key for keeping the field types.
   */
  static ForgotPasswordViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name, or lookups by that class miss.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.account.auth.ui.viewmodel.ForgotPasswordViewModel";
}
