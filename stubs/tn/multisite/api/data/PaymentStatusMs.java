// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class PaymentStatusMs {

    private Status status;

    public Status getStatus() {
        return status;
    }

    public enum Status {
        CHARGED
    }
}
