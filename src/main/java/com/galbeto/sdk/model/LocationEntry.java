package com.galbeto.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A location the search offers: its key, its name and its regions.
 */
public class LocationEntry {

    public String key;
    public String location;
    public List<String> regions = new ArrayList<>();

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }
}
