/*
 * Runnable that feeds the saved login data back through the network manager's onLogin handler,
 * then logs a debug line about install tracking.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.util.Logger;

class InstallTrackingRunnable implements Runnable {
  final MultisiteNetworkManager manager;

  InstallTrackingRunnable(MultisiteNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.onLogin(manager.app.getVManager().getLoginData());
    Logger.debug("TrackingManager", "Install tracked from uKey");
  }
}
