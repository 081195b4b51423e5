// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.reportUser;

import tn.network.core.models.data.reportUser.ReportUserReasonsData;
import tn.phoenix.api.actions.ServerAction;

public class GetReportUserReasonsAction extends ServerAction<ReportUserReasonsData> {

    private String userId;

    public GetReportUserReasonsAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
