/*
 * Gives the key-set entry's key as a Class object: create returns JobCategorySelectViewModel's
 * class. The private constructor keeps the type from being instantiated.
 */
package com.solnevan.talent.domain.common.jobcategory.ui;

public final class JobCategorySelectViewModel_HiltModules_KeyModule_ProvideMapKey {
  JobCategorySelectViewModel className;

  private JobCategorySelectViewModel_HiltModules_KeyModule_ProvideMapKey() {
  }

  public static Class<?> create() {
    return JobCategorySelectViewModel.class;
  }
}
