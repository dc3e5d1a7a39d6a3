/*
 * Gives FeedbackViewModel as a string key for the KeyModule map entry; keepFieldType holds a typed
 * reference.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class FeedbackViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.FeedbackViewModel";

  static FeedbackViewModel keepFieldType;
}
