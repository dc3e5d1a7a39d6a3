/*
 * Full class name of MessagesViewModel for its BindsModule map key; keepFieldType is never
 * assigned.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class MessagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MessagesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel";
}
