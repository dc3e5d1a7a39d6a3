package com.solnevan.talent.domain.common.mine.ui.viewmodel;

/**
 * A class to act as a key for {@code IntoMap} multibindings. This avoids instantiating annotation instances directly, while still referencing the {@code Class} which
 * represents the annotation value in a type-safe way.
 */
public final class GroupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned or read. It ties GroupViewModel to the name below, so moving or renaming the
   * class changes this key.
   */
  static GroupViewModel keepFieldType;

  /**
   * The fully qualified name of the annotation value, used as the key for IntoMap multibinding entries.
   */
  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.mine.ui.viewmodel.GroupViewModel";
}
