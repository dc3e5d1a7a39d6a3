/*
 * Produces RecruiterRegisterPrefs from an Android Context. The factory holds only a Context
 * provider, and every get() fetches a Context and constructs a new prefs object with it.
 * newInstance() does the same construction without going through the provider.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterRegisterPrefs_Factory implements Factory<RecruiterRegisterPrefs> {
  private final Provider<Context> contextProvider;

  public RecruiterRegisterPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecruiterRegisterPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static RecruiterRegisterPrefs_Factory create(Provider<Context> contextProvider) {
    return new RecruiterRegisterPrefs_Factory(contextProvider);
  }

  public static RecruiterRegisterPrefs newInstance(Context context) {
    return new RecruiterRegisterPrefs(context);
  }
}
