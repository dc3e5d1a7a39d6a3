package com.solnevan.talent.domain.common.messages.ui.viewmodel;

/**
 * Does not actually instantiate {@link SystemNotificationsViewModel}. This is purely used for the
 * internal Hilt bookkeeping.
 */
public final class SystemNotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SystemNotificationsViewModel keepFieldType;

  /**
   * The class name is kept as text so the key can be used without loading the class.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.SystemNotificationsViewModel";
}
