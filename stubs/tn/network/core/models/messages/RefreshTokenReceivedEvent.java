// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.messages;

public class RefreshTokenReceivedEvent {

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }
}
