// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.UserMs;

public class ShowFriendsMsAction extends ServerMsAction<List<UserMs>> {
}
