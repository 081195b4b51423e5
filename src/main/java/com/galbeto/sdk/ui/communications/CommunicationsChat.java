package com.galbeto.sdk.ui.communications;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbeto.sdk.ui.fragments.ChatType;

/**
 * A conversation in the communications screen: a private chat, whose id is the chat mate's user
 * id, or a chat room, whose id is the room id. Parcelled with its type and id only.
 */
public class CommunicationsChat implements Parcelable {

    private ChatType type;
    private String chatId;
    private ChatItem lastMessage;

    public CommunicationsChat() {
    }

    protected CommunicationsChat(Parcel in) {
        String typeName = in.readString();
        type = typeName == null ? null : ChatType.valueOf(typeName);
        chatId = in.readString();
    }

    public ChatType getType() {
        return type;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ChatItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type == null ? null : type.name());
        dest.writeString(chatId);
    }

    public static final Creator<CommunicationsChat> CREATOR = new Creator<CommunicationsChat>() {
        @Override
        public CommunicationsChat createFromParcel(Parcel in) {
            return new CommunicationsChat(in);
        }

        @Override
        public CommunicationsChat[] newArray(int size) {
            return new CommunicationsChat[size];
        }
    };
}
