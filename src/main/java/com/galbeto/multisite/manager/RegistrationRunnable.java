/*
 * Runnable that copies registration fields into a multisite registration payload and sends it
 * through the network manager, together with a phone flag and the stored install referrer.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.RegistrationData;
import com.galbeto.sdk.util.PhoneUtils;

import tn.multisite.api.actions.RegistrationMsAction;
import tn.multisite.api.data.RegistrationDataMs;

class RegistrationRunnable implements Runnable {
  final MultisiteNetworkManager manager;
  final RegistrationData data;

  RegistrationRunnable(MultisiteNetworkManager manager, RegistrationData data) {
    this.manager = manager;
    this.data = data;
  }

  @Override
  public void run() {
    RegistrationDataMs registrationDataMs = new RegistrationDataMs();
    // The login value is sent as email-or-phone, while the phone flag below is worked out from the
    // separate phone field.
    registrationDataMs.setEmailOrPhone(data.getLogin());
    registrationDataMs.setPassword(data.getPassword());
    registrationDataMs.setGender(data.getGender());
    registrationDataMs.setTargetGender(data.getTargetGender());
    registrationDataMs.setBirthdayTime(data.getBirthdayTime());

    boolean isPhoneRegistration = PhoneUtils.isPhoneNumber(manager.app, data.getPhone());
    RegistrationMsAction action = new RegistrationMsAction(registrationDataMs, true, isPhoneRegistration, manager.userPrefs.getInstallReferrer());
    manager.executeMsAction(action);
  }
}
