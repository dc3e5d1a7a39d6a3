/*
 * Holds the class-name key string for the key-set entry and a field referencing
 * IntentionEditViewModel.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

public final class IntentionEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static IntentionEditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.viewmodel.IntentionEditViewModel";
}
