/*
 * Builds ChatCardStateCoordinator through its no-argument constructor for Dagger. There are no
 * providers to read.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import dagger.internal.Factory;

public final class ChatCardStateCoordinator_Factory implements Factory<ChatCardStateCoordinator> {
  @Override
  public ChatCardStateCoordinator get() {
    return newInstance();
  }

  public static ChatCardStateCoordinator_Factory create() {
    // Returns one shared factory, created when InstanceHolder is first loaded. The factory holds
    // no state, but get() still makes a new coordinator on each call.
    return InstanceHolder.INSTANCE;
  }

  public static ChatCardStateCoordinator newInstance() {
    return new ChatCardStateCoordinator();
  }

  private static final class InstanceHolder {
    static final ChatCardStateCoordinator_Factory INSTANCE = new ChatCardStateCoordinator_Factory();
  }
}
