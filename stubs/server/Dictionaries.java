// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls:
// the fixed reference data that server answers with (countries, cities, profile property texts,
// flirtcast texts, mutual-like messages, push setting ids and names, packages on sale, promo codes).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Dictionaries {

    private Dictionaries() {
    }

    /** A city of the location lists: name, country code, coordinates and a few postcodes. */
    static final class City {
        final String name;
        final String countryCode;
        final double latitude;
        final double longitude;
        final List<String> postcodes;

        City(String name, String countryCode, double latitude, double longitude, String... postcodes) {
            this.name = name;
            this.countryCode = countryCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.postcodes = Arrays.asList(postcodes);
        }
    }

    /** Country code to name, in the order the app lists them. */
    static final Map<String, String> COUNTRIES = new LinkedHashMap<>();
    static final List<City> CITIES = new ArrayList<>();

    /** Where a member who gave no location is placed (the server cannot place a loopback address). */
    static final String DEFAULT_COUNTRY = "US";
    static final String DEFAULT_CITY = "New York";

    static {
        COUNTRIES.put("US", "United States");
        COUNTRIES.put("GB", "United Kingdom");
        COUNTRIES.put("CA", "Canada");
        COUNTRIES.put("AU", "Australia");
        COUNTRIES.put("IE", "Ireland");
        COUNTRIES.put("DE", "Germany");
        COUNTRIES.put("FR", "France");
        COUNTRIES.put("ES", "Spain");
        COUNTRIES.put("IT", "Italy");
        COUNTRIES.put("NL", "Netherlands");

        CITIES.add(new City("New York", "US", 40.7128, -74.0060, "10001", "10002", "10003"));
        CITIES.add(new City("Newark", "US", 40.7357, -74.1724, "07102", "07103"));
        CITIES.add(new City("Los Angeles", "US", 34.0522, -118.2437, "90001", "90012"));
        CITIES.add(new City("Chicago", "US", 41.8781, -87.6298, "60601", "60602"));
        CITIES.add(new City("Houston", "US", 29.7604, -95.3698, "77001", "77002"));
        CITIES.add(new City("Miami", "US", 25.7617, -80.1918, "33101", "33109"));
        CITIES.add(new City("London", "GB", 51.5074, -0.1278, "EC1A 1BB", "W1A 0AX", "SW1A 1AA"));
        CITIES.add(new City("Manchester", "GB", 53.4808, -2.2426, "M1 1AE", "M2 3WQ"));
        CITIES.add(new City("Birmingham", "GB", 52.4862, -1.8904, "B1 1AA", "B2 4QA"));
        CITIES.add(new City("Edinburgh", "GB", 55.9533, -3.1883, "EH1 1YZ", "EH2 2BY"));
        CITIES.add(new City("Toronto", "CA", 43.6532, -79.3832, "M5H 2N2", "M5V 3L9"));
        CITIES.add(new City("Montreal", "CA", 45.5017, -73.5673, "H2Y 1C6", "H3B 2Y5"));
        CITIES.add(new City("Vancouver", "CA", 49.2827, -123.1207, "V6B 1A1", "V5K 0A1"));
        CITIES.add(new City("Sydney", "AU", -33.8688, 151.2093, "2000", "2010"));
        CITIES.add(new City("Melbourne", "AU", -37.8136, 144.9631, "3000", "3004"));
        CITIES.add(new City("Brisbane", "AU", -27.4698, 153.0251, "4000", "4101"));
        CITIES.add(new City("Dublin", "IE", 53.3498, -6.2603, "D01", "D02"));
        CITIES.add(new City("Cork", "IE", 51.8985, -8.4756, "T12", "T23"));
        CITIES.add(new City("Berlin", "DE", 52.5200, 13.4050, "10115", "10117"));
        CITIES.add(new City("Hamburg", "DE", 53.5511, 9.9937, "20095", "20097"));
        CITIES.add(new City("Munich", "DE", 48.1351, 11.5820, "80331", "80333"));
        CITIES.add(new City("Paris", "FR", 48.8566, 2.3522, "75001", "75002"));
        CITIES.add(new City("Lyon", "FR", 45.7640, 4.8357, "69001", "69002"));
        CITIES.add(new City("Marseille", "FR", 43.2965, 5.3698, "13001", "13002"));
        CITIES.add(new City("Madrid", "ES", 40.4168, -3.7038, "28001", "28013"));
        CITIES.add(new City("Barcelona", "ES", 41.3851, 2.1734, "08001", "08002"));
        CITIES.add(new City("Rome", "IT", 41.9028, 12.4964, "00118", "00184"));
        CITIES.add(new City("Milan", "IT", 45.4642, 9.1900, "20121", "20122"));
        CITIES.add(new City("Amsterdam", "NL", 52.3676, 4.9041, "1011", "1012"));
        CITIES.add(new City("Rotterdam", "NL", 51.9244, 4.4777, "3011", "3012"));
    }

    /** The country code of a code or a name ("gb", "United Kingdom"); null if unknown. */
    static String countryCode(String codeOrName) {
        if (codeOrName == null) {
            return null;
        }
        String wanted = codeOrName.trim();
        for (Map.Entry<String, String> entry : COUNTRIES.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(wanted) || entry.getValue().equalsIgnoreCase(wanted)) {
                return entry.getKey();
            }
        }
        return null;
    }

    static List<City> citiesOf(String countryCode) {
        List<City> result = new ArrayList<>();
        for (City city : CITIES) {
            if (countryCode == null || city.countryCode.equalsIgnoreCase(countryCode)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * The city a location text names, within the country if one is given: "London", "london, GB",
     * "London, United Kingdom"; null if none.
     */
    static City findCity(String location, String countryCode) {
        if (location == null || location.trim().isEmpty()) {
            return null;
        }
        String name = location.split(",")[0].trim();
        for (City city : CITIES) {
            if (city.name.equalsIgnoreCase(name)
                    && (countryCode == null || countryCode.isEmpty() || city.countryCode.equalsIgnoreCase(countryCode))) {
                return city;
            }
        }
        return null;
    }

    static City findCityByPostcode(String countryCode, String postcode) {
        if (postcode == null) {
            return null;
        }
        String wanted = postcode.replace(" ", "").toUpperCase(Locale.US);
        for (City city : citiesOf(countryCode)) {
            for (String code : city.postcodes) {
                if (code.replace(" ", "").toUpperCase(Locale.US).equals(wanted)) {
                    return city;
                }
            }
        }
        return null;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- profile properties: key (PropertyTypeMS key, also the UserMs field) to value id to text

    static final Map<String, Map<String, String>> PROPERTIES = new LinkedHashMap<>();

    /** The id of an unset property, which every property's values end with (the app's empty value). */
    static final String UNSET = "0";

    /** The keys that a UserMs carries as a property field. */
    static final List<String> USER_PROPERTY_FIELDS = Collections.unmodifiableList(Arrays.asList(
            "build", "children", "drinker", "eyecol", "haircol", "height", "familystatus", "smoker", "religion",
            "income", "race", "education", "sexuality", "profession"));

    static {
        values("drinker", "Never", "Socially", "Regularly");
        values("education", "High school", "College", "Bachelor's degree", "Master's degree", "Doctorate");
        values("employment", "Full time", "Part time", "Self-employed", "Student", "Retired", "Not employed");
        values("familystatus", "Single", "Divorced", "Separated", "Widowed");
        values("lookingfor", "Friendship", "Dating", "A relationship", "Marriage");
        values("politics", "Liberal", "Centrist", "Conservative", "Not political");
        values("religion", "Agnostic", "Atheist", "Buddhist", "Christian", "Hindu", "Jewish", "Muslim", "Other");
        // The ids follow the app's Gender.getOrientationByGender: 1 straight, 2 gay/lesbian, 3 bisexual.
        values("sexuality", "Straight", "Gay/Lesbian", "Bisexual");
        values("smoker", "Never", "Occasionally", "Regularly");
        values("build", "Slim", "Average", "Athletic", "Muscular", "A few extra pounds", "Large");
        values("children", "No", "Yes, living with me", "Yes, not living with me", "Want some day");
        Map<String, String> height = new LinkedHashMap<>();
        for (int cm = 150; cm <= 210; cm += 5) {
            height.put(String.valueOf(cm), cm + " cm");
        }
        PROPERTIES.put("height", height);
        values("haircol", "Black", "Brown", "Blond", "Red", "Grey", "Bald", "Other");
        values("race", "Asian", "Black", "Hispanic/Latino", "Middle Eastern", "White", "Mixed", "Other");
        values("eyecol", "Blue", "Brown", "Green", "Grey", "Hazel", "Black");
        Map<String, String> weight = new LinkedHashMap<>();
        for (int kg = 45; kg <= 130; kg += 5) {
            weight.put(String.valueOf(kg), kg + " kg");
        }
        PROPERTIES.put("weight", weight);
        values("income", "Under 25,000", "25,000 - 50,000", "50,000 - 100,000", "Over 100,000", "Rather not say");
        values("profession", "Administration", "Arts", "Education", "Engineering", "Finance", "Health care",
                "IT", "Law", "Sales", "Student", "Other");
        for (Map<String, String> map : PROPERTIES.values()) {
            map.put(UNSET, "Not given");
        }
    }

    private static void values(String key, String... texts) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < texts.length; i++) {
            map.put(String.valueOf(i + 1), texts[i]);
        }
        PROPERTIES.put(key, map);
    }

    static String propertyText(String key, String id) {
        Map<String, String> map = PROPERTIES.get(key);
        return map == null || id == null ? null : map.get(id);
    }

    // ---- flirtcast and mutual-like texts

    static final List<String> FLIRTCAST_SUBJECTS = Collections.unmodifiableList(Arrays.asList(
            "Hi there!", "Hello from nearby", "Let's chat", "Coffee?"));

    /** Category title to its preset messages. */
    static final Map<String, List<String>> FLIRTCAST_CATEGORIES = new LinkedHashMap<>();

    static {
        FLIRTCAST_CATEGORIES.put("Friendly", Arrays.asList(
                "Hi! How is your day going?",
                "Hello! I liked your profile, want to chat?",
                "Hey, what are you up to this weekend?"));
        FLIRTCAST_CATEGORIES.put("Flirty", Arrays.asList(
                "You caught my eye. Tell me something about you!",
                "I'd love to get to know you better.",
                "Is it hot in here or is it just your profile?"));
        FLIRTCAST_CATEGORIES.put("Direct", Arrays.asList(
                "Would you like to meet for a coffee?",
                "I'm new here and looking for someone special. Are you?"));
    }

    static final List<String> MUTUAL_LIKE_MESSAGES = Collections.unmodifiableList(Arrays.asList(
            "You like each other! Say hello.",
            "It's a match! Why not start a chat?",
            "You both liked each other. Make the first move!"));

    // ---- A/B splits every new member is put in: the free-message quota of the private chat for
    // unpaid members, and the newer payment screens

    static final List<String> DEFAULT_SPLITS = Collections.unmodifiableList(Arrays.asList(
            "limited_free_messages", "new_payment_enabled"));

    // ---- push notification settings: id to the name the settings page shows

    static final int[] PUSH_SETTING_IDS = {1, 2, 3, 4, 5};
    static final Map<Integer, String> PUSH_SETTING_NAMES = new LinkedHashMap<>();

    static {
        PUSH_SETTING_NAMES.put(1, "New messages");
        PUSH_SETTING_NAMES.put(2, "Winks");
        PUSH_SETTING_NAMES.put(3, "Profile views");
        PUSH_SETTING_NAMES.put(4, "Likes");
        PUSH_SETTING_NAMES.put(5, "Matches");
    }

    // ---- packages on sale (Membership fields) and promo codes

    /** packageId, price, priceWithOutSale, days, priceDisplayPeriod, type, isDefault */
    static final String[][] MEMBERSHIPS = {
            {"membership_1week", "9.99", "9.99", "7", "term", "SUBSCRIPTION", "false"},
            {"membership_1month", "29.99", "39.99", "30", "month", "SUBSCRIPTION", "true"},
            {"membership_3months", "59.99", "89.97", "90", "month", "SUBSCRIPTION", "false"},
    };

    static final String[][] DISCOUNT_MEMBERSHIPS = {
            {"membership_1month_discount", "19.99", "29.99", "30", "month", "SUBSCRIPTION", "true"},
    };

    static final String[][] FEATURES = {
            {"feature_incognito", "4.99", "4.99", "30", "term", "MANAGED", "false", "INCOGNITO"},
            {"feature_free_to_communicate", "7.99", "7.99", "30", "term", "MANAGED", "false", "FREE_TO_COMMUNICATE"},
            {"feature_vip_connect", "5.99", "5.99", "30", "term", "MANAGED", "false", "VIP_CONNECT"},
            {"feature_vip_in_search", "3.99", "3.99", "30", "term", "MANAGED", "false", "VIP_IN_SEARCH"},
            {"feature_likebook_priority", "2.99", "2.99", "30", "term", "MANAGED", "false", "LIKEBOOK_PRIORITY"},
    };

    /**
     * The promo codes this server holds. A valid code is acknowledged (CheckPromoAction result
     * true) but, like every payment here, grants nothing.
     */
    static final List<String> PROMO_CODES = Collections.unmodifiableList(Arrays.asList("WELCOME10", "SPRING2019"));

    /** The split of the members a promo applies to (not a default one): their packages are PROMO_CODE. */
    static final String PROMO_CODE_SPLIT = "promo_code";

    static final String CURRENCY = "USD";
    static final String CURRENCY_LITERAL = "&#36;";
}
