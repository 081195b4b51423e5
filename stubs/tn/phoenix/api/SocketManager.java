// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api;

import android.os.Handler;
import android.os.Looper;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import java.util.Date;

import de.greenrobot.event.EventBus;
import tn.network.core.models.data.ImageMailMessagePhoenix;
import tn.network.core.models.data.ImbImage;
import tn.network.core.models.data.MailMessagePhoenix;
import tn.network.core.models.data.ReadMessages;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

/**
 * The socket side of the Phoenix API: the bus that carries finished RPC actions, the bus for
 * messages the server pushes (handlers named onRPCAction on both) and the chat-room message bus.
 * The server's pushes come over the app's chat connection: a read notice (a message carrying
 * {@code <read xmlns='easydate:read'/>} from the member who read the user's messages) is posted on
 * the messages bus as {@link ReadMessages}, and a mail notice (a message carrying
 * {@code <mail xmlns='easydate:mail'>} with one child per field) as {@link MailMessagePhoenix}, an
 * {@link ImageMailMessagePhoenix} for a photo; both on the main thread.
 */
public class SocketManager {

    static final String READ_ELEMENT = "read";
    static final String READ_NAMESPACE = "easydate:read";
    static final String MAIL_ELEMENT = "mail";
    static final String MAIL_NAMESPACE = "easydate:mail";

    private final EventBus rpcBus = new EventBus();
    private final EventBus messagesBus = new EventBus();
    private final EventBus roomMessagesBus = new EventBus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PacketListener readNotices = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            postOnMain(new ReadMessages(StringUtils.parseName(packet.getFrom())));
        }
    };

    private final PacketListener mailNotices = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            DefaultPacketExtension mail = (DefaultPacketExtension) packet.getExtension(MAIL_ELEMENT, MAIL_NAMESPACE);
            MailType type = MailType.valueOf(mail.getValue("messageType"));
            MailMessagePhoenix message;
            if (type == MailType.IMB_IMAGE) {
                ImbImage image = new ImbImage();
                image.setSmallSize(mail.getValue("smallSize"));
                image.setFullSize(mail.getValue("fullSize"));
                message = new ImageMailMessagePhoenix();
                ((ImageMailMessagePhoenix) message).setImbImage(image);
            } else {
                message = new MailMessagePhoenix();
            }
            Profile from = new Profile();
            from.setId(mail.getValue("from"));
            message.setId(mail.getValue("id"));
            message.setFrom(from);
            message.setTo(mail.getValue("to"));
            message.setTime(new Date(Long.parseLong(mail.getValue("time"))));
            message.setMessage(mail.getValue("message"));
            message.setMessageType(type);
            message.setRead(Boolean.parseBoolean(mail.getValue("read")));
            postOnMain(message);
        }
    };

    public SocketManager() {
        XMPPConnection.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(XMPPConnection connection) {
                connection.addPacketListener(readNotices, new PacketExtensionFilter(READ_ELEMENT, READ_NAMESPACE));
                connection.addPacketListener(mailNotices, new PacketExtensionFilter(MAIL_ELEMENT, MAIL_NAMESPACE));
            }
        });
    }

    private void postOnMain(final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                messagesBus.post(event);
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
