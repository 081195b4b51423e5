// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api;

import android.os.Handler;
import android.os.Looper;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import de.greenrobot.event.EventBus;
import tn.network.core.models.data.ReadMessages;

/**
 * The socket side of the Phoenix API: the bus that carries finished RPC actions, the bus for
 * messages the server pushes (handlers named onRPCAction on both) and the chat-room message bus.
 * The server's pushes come over the app's chat connection: a read notice (a message carrying
 * {@code <read xmlns='easydate:read'/>} from the member who read the user's messages) is posted on
 * the messages bus as {@link ReadMessages}, on the main thread.
 */
public class SocketManager {

    static final String READ_ELEMENT = "read";
    static final String READ_NAMESPACE = "easydate:read";

    private final EventBus rpcBus = new EventBus();
    private final EventBus messagesBus = new EventBus();
    private final EventBus roomMessagesBus = new EventBus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PacketListener readNotices = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            final ReadMessages notice = new ReadMessages(StringUtils.parseName(packet.getFrom()));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messagesBus.post(notice);
                }
            });
        }
    };

    public SocketManager() {
        XMPPConnection.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(XMPPConnection connection) {
                connection.addPacketListener(readNotices, new PacketExtensionFilter(READ_ELEMENT, READ_NAMESPACE));
            }
        });
    }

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
