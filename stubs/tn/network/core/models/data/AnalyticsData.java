// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** The own member's data for the analytics tags. */
public class AnalyticsData {

    private String userId;
    private String landingId;
    private String gender;
    private String loginPlatform;
    private String loginActionWay;
    private String regActionWay;
    private String regSource;
    private String regPlatform;
    private String everPaid;
    private String paidStatus;
    private String registrationDate;
    private String confirmationDate;

    public String getUserId() {
        return userId;
    }

    public String getLandingId() {
        return landingId;
    }

    public String getGender() {
        return gender;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }

    public String getLoginActionWay() {
        return loginActionWay;
    }

    public String getRegActionWay() {
        return regActionWay;
    }

    public String getRegSource() {
        return regSource;
    }

    public String getRegPlatform() {
        return regPlatform;
    }

    public String getEverPaid() {
        return everPaid;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getConfirmationDate() {
        return confirmationDate;
    }
}
