// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.reportUser;

import java.util.ArrayList;

import tn.network.core.models.data.ProfilePropertyDictionaries;
import tn.network.core.models.data.Property;

/** Reasons a member can be reported for, and whether (and why) the own member already did. */
public class ReportUserReasonsData {

    private ProfilePropertyDictionaries.PropertyArray reportReasons;
    private boolean alreadyReported;
    private int chosenReasonId;

    public ArrayList<Property> getReasonList() {
        return reportReasons;
    }

    public void setReportReasons(ProfilePropertyDictionaries.PropertyArray reportReasons) {
        this.reportReasons = reportReasons;
    }

    public boolean isAlreadyReported() {
        return alreadyReported;
    }

    public int getChosenReasonId() {
        return chosenReasonId;
    }
}
