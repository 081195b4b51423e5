// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.PaymentStatusMs;

public class GetMembershipPaymentStatusMsAction extends ServerMsAction<PaymentStatusMs> {
}
