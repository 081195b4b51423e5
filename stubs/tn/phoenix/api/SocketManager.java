// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api;

import de.greenrobot.event.EventBus;

/**
 * The socket side of the Phoenix API: the bus that carries finished RPC actions, the bus for
 * messages the server pushes (handlers named onRPCAction on both) and the chat-room message bus.
 */
public class SocketManager {

    private final EventBus rpcBus = new EventBus();
    private final EventBus messagesBus = new EventBus();
    private final EventBus roomMessagesBus = new EventBus();

    public EventBus getRpcBus() {
        return rpcBus;
    }

    public EventBus getMessagesBus() {
        return messagesBus;
    }

    public EventBus getRoomMessagesBus() {
        return roomMessagesBus;
    }
}
