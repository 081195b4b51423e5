// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.badges;

import tn.multisite.api.actions.ServerMsAction;

public class GetExistingBadgesMsAction extends ServerMsAction<Object> {
}
