// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class ReportUserMsAction extends ServerMsAction<Object> {

    private String reasonId;
    private int profileId;

    public ReportUserMsAction(String reasonId, int profileId) {
        this.reasonId = reasonId;
        this.profileId = profileId;
    }

    public String getReportType() {
        return reasonId;
    }

    public String getUserId() {
        return String.valueOf(profileId);
    }
}
