/*
 * Reads the sent message's id and its recipient's id from the response's "data" object and returns
 * them as a two-element array, message id first.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;

import org.json.JSONObject;

public class SendMessageParser implements BaseParser<Long[]> {
    private Context context;

    public SendMessageParser(Context context) {
        this.context = context;
    }

    @Override
    public Long[] parse(JSONObject obj, OperationCallback.RequestEntry request) throws InternalParseException {
        // Both slots start at -2, but both are always overwritten below, so -2 never reaches the
        // caller. A missing key gives -1 instead.
        Long[] result = new Long[]{Long.parseLong("-2"), Long.parseLong("-2")};

        try {
            // If "data" is missing, this yields null and the next line throws
            // NullPointerException, which the broad catch turns into InternalParseException.
            JSONObject data = obj.optJSONObject("data");
             long messageId = data.optLong("message_id", -1);
             long toUserId = data.optLong("to_user_oid", -1);

             result[0] = messageId;
             result[1] = toUserId;

        } catch (Exception e) {
            InternalParseException resultException = new InternalParseException(context, obj);
            throw resultException;
        }

        return result;
    }
}
