// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.flirtcast;

public class FlirtCastSubject {

    private String subjectText;

    @Override
    public String toString() {
        return subjectText;
    }

    public String getSubjectText() {
        return subjectText;
    }
}
