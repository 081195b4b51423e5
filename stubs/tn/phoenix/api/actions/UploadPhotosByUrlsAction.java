// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import java.util.List;

/** Has the server fetch photos of the own member from these addresses. */
public class UploadPhotosByUrlsAction extends ServerAction<Object> {

    private List<String> urls;
    private String origin;

    public UploadPhotosByUrlsAction(List<String> urls, String origin) {
        this.urls = urls;
        this.origin = origin;
    }
}
