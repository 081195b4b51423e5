// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc.chatrooms;

import tn.phoenix.api.actions.rpc.RPCAction;

public class QuitChatRoomsAction extends RPCAction<Object> {
}
