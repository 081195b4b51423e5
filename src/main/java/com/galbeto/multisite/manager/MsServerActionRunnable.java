/*
 * Runnable that hands one multisite server action to the network manager's multisite API when run.
 */
package com.galbeto.multisite.manager;

import tn.multisite.api.actions.ServerMsAction;

class MsServerActionRunnable implements Runnable {
  final MultisiteNetworkManager manager;
  final ServerMsAction action;

  MsServerActionRunnable(MultisiteNetworkManager manager, ServerMsAction action) {
    this.manager = manager;
    this.action = action;
  }

  @Override
  public void run() {
    manager.multisiteApi.executeAction(action);
  }
}
