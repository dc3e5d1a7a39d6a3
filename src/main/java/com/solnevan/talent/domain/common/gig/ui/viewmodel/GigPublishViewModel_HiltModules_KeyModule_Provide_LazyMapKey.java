/*
 * Names the key-set entry by the view model's class name as a string; the static field references
 * that type.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigPublishViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishViewModel";

  static GigPublishViewModel keepFieldType;
}
