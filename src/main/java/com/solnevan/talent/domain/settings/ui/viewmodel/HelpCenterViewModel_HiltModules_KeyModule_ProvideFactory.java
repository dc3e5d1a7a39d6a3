/*
 * Supplies the Boolean entry that the help-center key module contributes, through one shared
 * factory instance that holds no state; get and the static provide both defer to
 * HelpCenterViewModel_HiltModules.KeyModule.provide.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import dagger.internal.Factory;

public final class HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HelpCenterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Building this holder's instance waits until create first touches the class, so the single
   * instance is made once, on first use.
   */
  private static final class InstanceHolder {
    static final HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
