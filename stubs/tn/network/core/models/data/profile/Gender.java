// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.profile;

import java.util.Locale;

import tn.network.core.models.data.Property;

/** Gender of a member; the index is the server's number for it. */
public enum Gender {

    MALE(1), FEMALE(2);

    private final int index;

    Gender(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The gender in words ("male", "female"). */
    public String getName() {
        return name().toLowerCase(Locale.US);
    }

    /** The gender with this index; null if none has it. */
    public static Gender valueOfIndex(int index) {
        for (Gender gender : values()) {
            if (gender.index == index) {
                return gender;
            }
        }
        return null;
    }

    /**
     * The sexual orientation that a choice of target gender ("1" men, "2" women, "3" both) means
     * for a member of this gender: "1" straight, "2" gay/lesbian, "3" bisexual.
     */
    public static Property getOrientationByGender(Property targetGender, Gender gender) {
        if ("3".equals(targetGender.getId())) {
            return new Property("3", "Bisexual");
        }
        if (gender != null && String.valueOf(gender.getIndex()).equals(targetGender.getId())) {
            return new Property("2", "Gay/Lesbian");
        }
        return new Property("1", "Straight");
    }
}
