/*
 * Holds the same qualified name as the BindsModule key, here for KeyModule's key-set entry, so
 * both entries share one key.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

public final class ReceivedResumesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReceivedResumesViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel";
}
