// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc.chatrooms;

import java.util.List;
import java.util.Map;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.rpc.RPCAction;

/** The profiles of these members, by id. */
public class RoomVCardRequestAction extends RPCAction<Map<String, Profile>> {

    private List<String> userIds;

    public RoomVCardRequestAction(List<String> userIds) {
        this.userIds = userIds;
    }
}
