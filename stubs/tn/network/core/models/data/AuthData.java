// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

public class AuthData {

    private boolean funnelCompleted;

    public void setFunnelCompleted(boolean funnelCompleted) {
        this.funnelCompleted = funnelCompleted;
    }
}
