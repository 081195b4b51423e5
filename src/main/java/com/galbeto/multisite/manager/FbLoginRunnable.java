/*
 * Runnable that starts a Facebook login with the current access token, but only while the Facebook
 * manager reports an active token; otherwise running it does nothing.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.RegistrationData;
import com.facebook.AccessToken;

import tn.multisite.api.actions.FbLoginMsAction;

class FbLoginRunnable implements Runnable {
  final MultisiteNetworkManager manager;

  FbLoginRunnable(MultisiteNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    if (manager.app.getFacebookManager().hasActiveToken()) {
      RegistrationData data = new RegistrationData();
      data.setLogin(manager.app.getVManager().getLogin());
      // Read only after the active-token check, so a current token is expected here; the saved
      // login goes along as the action's tag.
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      FbLoginMsAction action = new FbLoginMsAction(accessToken.getToken(), accessToken.getUserId());
      action.setTag(data);
      manager.executeMsAction(action);
    }
  }
}
