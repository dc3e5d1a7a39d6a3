package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel;

/**
 * Pairs the class name string with a typed field for the same class.
 */
public final class RecruiterProfileEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference to the map key class.
  static RecruiterProfileEditViewModel keepFieldType;

  // The fully qualified name of the map key class.
  public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileEditViewModel";
}
