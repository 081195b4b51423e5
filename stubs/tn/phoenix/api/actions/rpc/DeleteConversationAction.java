// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc;

import java.util.List;

/** Deletes the conversations with these members. */
public class DeleteConversationAction extends RPCAction<Object> {

    private List<String> userList;

    public DeleteConversationAction(List<String> userList) {
        this.userList = userList;
    }

    public List<String> getUserList() {
        return userList;
    }
}
