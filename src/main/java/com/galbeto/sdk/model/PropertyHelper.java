package com.galbeto.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tn.network.core.models.data.Property;
import tn.network.core.models.data.ProfilePropertyDictionaries;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/**
 * The values each profile property can take (id and text), as the server lists them.
 */
public class PropertyHelper {

    public static final Map<PropertyType, List<Property>> valuesMap = new EnumMap<>(PropertyType.class);

    public static void fillProperty(PropertyType type, List<Property> values) {
        valuesMap.put(type, new ArrayList<>(values));
    }

    /**
     * Fills the values of every property the dictionaries list; a dictionary key names its
     * property without the "ABOUT_" prefix (for example "drink" for ABOUT_DRINK).
     */
    public static void fillProperties(ProfilePropertyDictionaries dictionaries, Context context) {
        for (Map.Entry<String, ProfilePropertyDictionaries.PropertyArray> entry : dictionaries.entrySet()) {
            for (PropertyType type : PropertyType.values()) {
                if (type.name().equalsIgnoreCase("ABOUT_" + entry.getKey())) {
                    fillProperty(type, entry.getValue());
                }
            }
        }
    }

    /**
     * The profile's own value of that property (the object itself, so a change to its id and title
     * changes the profile), or null when the profile holds none. The target gender is not stored
     * as a property: it is the gender the profile is looking for, with the title the values of
     * ABOUT_TARGET_GENDER give its index.
     */
    public static Property getPropertyByType(PropertyType type, Profile profile) {
        switch (type) {
            case ABOUT_TARGET_GENDER:
                Gender gender = getTargetGender(profile);
                if (gender == null) {
                    return null;
                }
                String id = String.valueOf(gender.getIndex());
                return new Property(id, findTitle(type, id));
            case ABOUT_HEIGHT:
                return profile.getHeight();
            case ABOUT_WEIGHT:
                return profile.getWeight();
            case ABOUT_BUILD:
                return profile.getBuild();
            case ABOUT_HAIR_COLOR:
                return profile.getHairColor();
            case ABOUT_EYE_COLOR:
                return profile.getEyeColor();
            case ABOUT_RACE:
                return profile.getRace();
            case ABOUT_ORIENTATION:
                return profile.getSexualOrientation();
            case ABOUT_FAMILY_STATUS:
                return profile.getMaritalStatus();
            case ABOUT_CHILDREN:
                return profile.getChildren();
            case ABOUT_SMOKER:
                return profile.getSmoke();
            case ABOUT_DRINK:
                return profile.getDrink();
            case ABOUT_EDUCATION:
                return profile.getEducation();
            case ABOUT_INCOME:
                return profile.getIncome();
            case ABOUT_PROFESSION:
                return profile.getProfession();
            case ABOUT_RELIGION:
                return profile.getReligion();
            default:
                return null;
        }
    }

    /**
     * What the orientation means for the profile's own gender (a pick of Looking for sets the
     * orientation: "1" straight, "2" gay/lesbian), else the gender of its lookingFor.
     */
    private static Gender getTargetGender(Profile profile) {
        String orientation = profile.getSexualOrientation() == null ? null : profile.getSexualOrientation().getId();
        Gender own = profile.getGender();
        if (own != null && "2".equals(orientation)) {
            return own;
        }
        if (own != null && "1".equals(orientation)) {
            return own == Gender.MALE ? Gender.FEMALE : Gender.MALE;
        }
        return profile.getLookingFor() == null ? null : profile.getLookingFor().getGender();
    }

    private static String findTitle(PropertyType type, String id) {
        List<Property> values = valuesMap.get(type);
        if (values != null) {
            for (Property value : values) {
                if (id.equals(value.getId())) {
                    return value.getTitle();
                }
            }
        }
        return null;
    }

    public static String fillIfEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * The shown text of the profile's value of that property; defaultValue (which may be null) when
     * the profile has none.
     */
    public static String getUserInfoValue(PropertyType type, Profile profile, String defaultValue) {
        Property property = getPropertyByType(type, profile);
        return fillIfEmpty(property == null ? null : property.getTitle(), defaultValue);
    }
}
