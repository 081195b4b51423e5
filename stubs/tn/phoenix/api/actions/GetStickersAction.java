// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import java.util.Map;

/** The stickers: image URL by sticker name. */
public class GetStickersAction extends ServerAction<Map<String, String>> {
}
