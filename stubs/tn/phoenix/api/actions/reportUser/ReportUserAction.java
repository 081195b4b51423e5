// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.reportUser;

import tn.network.core.models.data.reportUser.ReportUserReasonsData;
import tn.phoenix.api.actions.ServerAction;

/** Reports a member for a reason, with an optional message. */
public class ReportUserAction extends ServerAction<ReportUserReasonsData> {

    private String userId;
    private String reportType;
    private String message;

    public static ReportUserAction createReportUserAction(String userId, String reportType, String message) {
        ReportUserAction action = new ReportUserAction();
        action.userId = userId;
        action.reportType = reportType;
        action.message = message;
        return action;
    }

    private ReportUserAction() {
    }
}
