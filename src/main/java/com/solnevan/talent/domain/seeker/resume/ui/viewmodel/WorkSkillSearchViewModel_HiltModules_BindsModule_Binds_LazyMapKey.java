/*
 * Holds the lazy class key for BindsModule.binds: WorkSkillSearchViewModel's fully qualified class
 * name, stored as a string.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

public final class WorkSkillSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WorkSkillSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.viewmodel.WorkSkillSearchViewModel";
}
