/*
 * Supplies the KeyModule marker for QuickPhraseAddViewModel. create() always returns the same
 * instance, and get() boxes the true value returned by provide().
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuickPhraseAddViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuickPhraseAddViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickPhraseAddViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building INSTANCE until create() first touches it, and class
  // initialization makes that happen only once, even across threads.
  private static final class InstanceHolder {
    static final QuickPhraseAddViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickPhraseAddViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
