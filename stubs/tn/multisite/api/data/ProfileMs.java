// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import java.util.List;
import tn.network.core.models.data.profile.Profile;

/**
 * A profile with what the multisite API adds to it.
 */
public class ProfileMs extends Profile {

    private List<String> splitsMs;
    private boolean incognito;
    private boolean likebookPriority;
    private int matchingPercent = -1;
    private List<String> badges;
    private List<Feature> features;
    private IncognitoModeSettings incognitoMode;
    private String paymentHotlinePhone;
    private PaymentType paymentType;
    private boolean incomingBlockedByServer;

    public List<String> getSplitsMs() {
        return splitsMs;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isLikebookPriority() {
        return likebookPriority;
    }

    public int getMatchingPercent() {
        return matchingPercent;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public IncognitoModeSettings getIncognitoMode() {
        return incognitoMode;
    }

    public String getPaymentHotlinePhone() {
        return paymentHotlinePhone;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public boolean isIncomingBlockedByServer() {
        return incomingBlockedByServer;
    }

    public void setSplitsMs(List<String> splitsMs) {
        this.splitsMs = splitsMs;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public void setLikebookPriority(boolean likebookPriority) {
        this.likebookPriority = likebookPriority;
    }

    public void setMatchingPercent(int matchingPercent) {
        this.matchingPercent = matchingPercent;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setIncognitoMode(IncognitoModeSettings incognitoMode) {
        this.incognitoMode = incognitoMode;
    }

    public void setPaymentHotlinePhone(String paymentHotlinePhone) {
        this.paymentHotlinePhone = paymentHotlinePhone;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isUserFreeCommunicate() {
        return isCommunicateForFree();
    }
}
