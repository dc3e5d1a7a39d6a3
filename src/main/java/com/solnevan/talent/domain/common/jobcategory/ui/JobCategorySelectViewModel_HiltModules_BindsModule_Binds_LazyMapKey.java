/*
 * Names the binds entry by the view model's fully qualified class name as a string; the static
 * field references that type.
 */
package com.solnevan.talent.domain.common.jobcategory.ui;

public final class JobCategorySelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.jobcategory.ui.JobCategorySelectViewModel";

  static JobCategorySelectViewModel keepFieldType;
}
