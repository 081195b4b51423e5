// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.AuthData;

public class RefreshTokenAction extends ServerAction<AuthData> {
}
