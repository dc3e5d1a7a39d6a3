/*
 * Creates WechatAuthManager objects for Dagger. get() takes the application Context from the
 * stored provider and passes it to newInstance, which builds the manager from that Context.
 */
package com.solnevan.talent.domain.account.auth.wechat;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WechatAuthManager_Factory implements Factory<WechatAuthManager> {
  private final Provider<Context> appContextProvider;

  public WechatAuthManager_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public WechatAuthManager get() {
    // The provider is read on every call, so each get() builds a new manager.
    return newInstance(appContextProvider.get());
  }

  public static WechatAuthManager_Factory create(Provider<Context> appContextProvider) {
    return new WechatAuthManager_Factory(appContextProvider);
  }

  public static WechatAuthManager newInstance(Context appContext) {
    return new WechatAuthManager(appContext);
  }
}
