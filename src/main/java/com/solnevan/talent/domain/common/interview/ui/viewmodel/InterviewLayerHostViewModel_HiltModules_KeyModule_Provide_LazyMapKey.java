/*
 * Names the key-set entry by the view model's fully qualified class name as a string; the static
 * field references that type.
 */
package com.solnevan.talent.domain.common.interview.ui.viewmodel;

public final class InterviewLayerHostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.interview.ui.viewmodel.InterviewLayerHostViewModel";

  static InterviewLayerHostViewModel keepFieldType;
}
