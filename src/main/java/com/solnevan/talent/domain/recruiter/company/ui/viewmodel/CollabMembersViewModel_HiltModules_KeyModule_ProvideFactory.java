/*
 * Exposes KeyModule's key-set entry to Dagger as a Boolean factory. get() boxes the result of
 * provide(), which delegates to CollabMembersViewModel_HiltModules.KeyModule.provide().
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import dagger.internal.Factory;

public final class CollabMembersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollabMembersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollabMembersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder creates the single shared instance the first time create() reads it.
   */
  private static final class InstanceHolder {
    static final CollabMembersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollabMembersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
