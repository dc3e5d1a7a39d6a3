package com.solnevan.talent.domain.common.mine.ui.viewmodel;

/**
 * A class to act as a key for {@code IntoMap} multibindings. This avoids instantiating annotation instances directly, while still referencing the {@code Class} which
 * represents the annotation value in a type-safe way.
 */
public final class RoleSwitchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Never assigned or read. It keeps a typed link to RoleSwitchViewModel beside the string key,
   * which must match its full name.
   */
  static RoleSwitchViewModel keepFieldType;

  /**
   * The fully qualified name of the annotation value, used as the key for IntoMap multibinding entries.
   */
  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel";
}
