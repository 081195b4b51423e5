/*
 * Looks up one site domain string in the response's "data" object, keyed by the decimal text of
 * the Integer request tag, and logs the result or the raw response on failure.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.Debug;

import org.json.JSONObject;

public class SiteDomainParser implements BaseParser<String> {
    private Context context;

    public SiteDomainParser(Context context) {
        this.context = context;
    }

    @Override
    public String parse(JSONObject obj, OperationCallback.RequestEntry<String> request) throws InternalParseException {
        // This cast is outside the try, so a tag that is not an Integer escapes as
        // ClassCastException instead of InternalParseException.
        Integer id = (Integer) request.tag;
        try {
            JSONObject jsonObject = obj.getJSONObject("data");
            // With tag 7, the value under key "7" is returned. A missing key or a null tag ends in
            // the catch below.
            String domain = jsonObject.getString(id.toString());
            Debug.logD("NetworkManager", "SiteDomainParser: got domain: " + domain);

            return domain;

        } catch (Exception e) {
            Debug.logE("NetworkManager", "SiteDomainParser: can't parse: " + obj.toString());
            throw new InternalParseException(context, obj);
        }
    }
}
