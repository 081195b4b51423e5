/*
 * Runnable that sends a login request through the network manager, built from the given
 * credentials and user key plus the stored install referrer, and stamped with the app version
 * code.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.util.Logger;

import tn.multisite.api.actions.LoginMsAction;

class LoginRunnable implements Runnable {
  final MultisiteNetworkManager manager;
  final LoginData data;

  LoginRunnable(MultisiteNetworkManager manager, LoginData data) {
    this.manager = manager;
    this.data = data;
  }

  @Override
  public void run() {
    Logger.info("NetworkManager", "Trying to login: " + data.getLogin());
    LoginMsAction action = new LoginMsAction(data
            .getLogin(), data.getPassword(), data.getUserKey(), manager.userPrefs.getInstallReferrer());
    action.setAppVersion(manager.getAppVersionCode());
    manager.executeMsAction(action);
  }
}
