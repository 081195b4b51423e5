// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.profile;

/** The action buttons the server marks on a profile. */
public class Buttons {

    private Button wink;

    public static class Button {
        private boolean activated;

        public boolean isActivated() {
            return activated;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }
    }

    public Button getWink() {
        return wink;
    }

    public void setWink(Button wink) {
        this.wink = wink;
    }
}
