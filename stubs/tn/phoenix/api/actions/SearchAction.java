// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import java.util.Map;

import tn.network.core.models.data.PhotoSize;
import tn.network.core.models.data.SearchData;
import tn.network.core.models.data.profile.Gender;

/** A page of members matching the search criteria; built with {@link Builder}. */
public class SearchAction extends ServerAction<SearchData> {

    public enum SortType {
        ALL_MEMBERS, ONLINE, NEW_MEMBERS
    }

    private int page;
    private int pageSize;
    private Gender gender;
    private int ageFrom;
    private int ageTo;
    private int distance;
    private String country;
    private String location;
    private SortType sortType;
    private Map<String, String> advancedParams;
    private PhotoSize photoSize;

    private SearchAction() {
    }

    public static class Builder {
        private final SearchAction action = new SearchAction();

        public Builder(int page, int pageSize) {
            action.page = page;
            action.pageSize = pageSize;
        }

        public Builder setGender(Gender gender) {
            action.gender = gender;
            return this;
        }

        public Builder setAgeFrom(int ageFrom) {
            action.ageFrom = ageFrom;
            return this;
        }

        public Builder setAgeTo(int ageTo) {
            action.ageTo = ageTo;
            return this;
        }

        public Builder setDistance(int distance) {
            action.distance = distance;
            return this;
        }

        public Builder setCountry(String country) {
            action.country = country;
            return this;
        }

        public Builder setLocation(String location) {
            action.location = location;
            return this;
        }

        public Builder setSortType(SortType sortType) {
            action.sortType = sortType;
            return this;
        }

        public Builder setAdvancedParams(Map<String, String> advancedParams) {
            action.advancedParams = advancedParams;
            return this;
        }

        public Builder setPhotoSize(PhotoSize photoSize) {
            action.photoSize = photoSize;
            return this;
        }

        public SearchAction create() {
            return action;
        }
    }
}
