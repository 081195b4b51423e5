package com.galbeto.multisite.imagepreload;

/**
 * Implemented by list adapters whose positions are not profile indexes (e.g. because of headers or
 * banners): maps an adapter position to the index of the profile shown there.
 */
public interface IndexMapper {

    int mapPosition(int position);
}
