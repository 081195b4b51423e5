/*
 * Runnable that hands one Phoenix server action to the network manager's Phoenix API when run.
 */
package com.galbeto.multisite.manager;

import tn.phoenix.api.actions.ServerAction;

class PhoenixServerActionRunnable implements Runnable {
  final MultisiteNetworkManager manager;
  final ServerAction action;

  PhoenixServerActionRunnable(MultisiteNetworkManager manager, ServerAction action) {
    this.manager = manager;
    this.action = action;
  }

  @Override
  public void run() {
    manager.phoenixApi.executeAction(action);
  }
}
