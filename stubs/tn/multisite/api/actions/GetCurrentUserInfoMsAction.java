// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.UserMs;

public class GetCurrentUserInfoMsAction extends ServerMsAction<UserMs> {
}
