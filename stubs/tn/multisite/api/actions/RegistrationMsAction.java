// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.LoginDataMs;
import tn.multisite.api.data.RegistrationDataMs;

public class RegistrationMsAction extends ServerMsAction<LoginDataMs> {

    private RegistrationDataMs registrationData;
    private boolean acceptTerms;
    private boolean phoneRegistration;
    private String referrer;

    public RegistrationMsAction(RegistrationDataMs registrationData, boolean acceptTerms, boolean phoneRegistration, String referrer) {
        this.registrationData = registrationData;
        this.acceptTerms = acceptTerms;
        this.phoneRegistration = phoneRegistration;
        this.referrer = referrer;
    }

    public RegistrationDataMs getRegistrationData() {
        return registrationData;
    }
}
