// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.likes;

import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.data.LikesData;

public class GetProfileLikes extends ServerMsAction<LikesData> {

    private LikesType type;
    private int page;
    private boolean skipBehaviour;

    public GetProfileLikes(LikesType type, int page, boolean skipBehaviour) {
        this.type = type;
        this.page = page;
        this.skipBehaviour = skipBehaviour;
    }

    public int getPage() {
        return page;
    }

    public LikesType getParam() {
        return type;
    }

    public enum LikesType {
        WHO_I_LIKE("who_i_like"),
        WHO_LIKED_ME("who_liked_me"),
        MATCHES("matches");

        private final String typeName;

        LikesType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Key of this list in the counters of LikesData.
         */
        public String getTypeName() {
            return typeName;
        }
    }
}
