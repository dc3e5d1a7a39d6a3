/*
 * Class-name string keying MessagesViewModel's KeyModule entry; keepFieldType stays null, only
 * referencing the type.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class MessagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MessagesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel";
}
