/*
 * Fully qualified name used as the lazy key for GigPublishConfirmViewModel's KeyModule entry, plus
 * a typed static field that references the class.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

public final class GigPublishConfirmViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GigPublishConfirmViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishConfirmViewModel";
}
