/*
 * Handles the continue button on the report screen. It checks that the "other" reason comes with
 * text, logs the chosen reason id and posts an analytics start event. Unless a reason was
 * preselected through the arguments, it then sends the report through the fragment's
 * reportManager.
 */
package com.galbeto.multisite.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.util.Logger;

import tn.network.core.models.data.Property;

class ReportSubmitListener implements View.OnClickListener {

    final ReportUserFragment fragment;

    ReportSubmitListener(ReportUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String reason = fragment.getOtherReasonText();
        // The checked row must index reasons; ListView gives -1 when no row is checked.
        Property reasonItem = fragment.reasons.get(fragment.getCheckedPosition());

        if (fragment.otherReasonId.equals(reasonItem.getId()) && TextUtils.isEmpty(reason)) { // "other" reason
            ((DialogManager) fragment.getScreenNavigator()).showErrorDialog(
                    fragment.getString(StringResourceIds.cs_cancel_confirm_request_enter_custom_reason));
            return;
        }

        Logger.log("report_profile_fragment_tag", fragment.reasons.get(fragment.getCheckedPosition()).getId());

        fragment.getEventBus().post(AnalyticsEvents.started());
        // The start event is posted in both cases, but a report is sent only when no reason id
        // came in the arguments; the typed text is passed for every reason, not only "other".
        if (fragment.currentReasonId == null) {
        	fragment.reportManager.reportUser(fragment.reportedUser.getId(), reasonItem.getId(), reason);
        }
    }

}
