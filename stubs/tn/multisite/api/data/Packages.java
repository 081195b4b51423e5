// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import java.util.List;

/**
 * The packages on sale for the user: memberships (store and credit card ones, and discounted
 * ones when a discount applies) and feature packages; type tells which screen sells them.
 */
public class Packages {

    private PackageType type;
    private List<Membership> membershipList;
    private List<Membership> creditcardMembershipList;
    private List<Membership> membershipDiscountList;
    private List<Membership> featureList;

    public PackageType getType() {
        return type;
    }

    public void setType(PackageType type) {
        this.type = type;
    }

    public List<Membership> getMembershipList() {
        return membershipList;
    }

    public void setMembershipList(List<Membership> membershipList) {
        this.membershipList = membershipList;
    }

    public List<Membership> getCreditcardMembershipList() {
        return creditcardMembershipList;
    }

    public List<Membership> getMembershipDiscountList() {
        return membershipDiscountList;
    }

    public List<Membership> getFeatureList() {
        return featureList;
    }

    @Override
    public String toString() {
        return "Packages{type=" + type + ", memberships=" + ids(membershipList) + ", creditcard="
                + ids(creditcardMembershipList) + ", discount=" + ids(membershipDiscountList) + ", features="
                + ids(featureList) + "}";
    }

    private static String ids(List<Membership> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (Membership membership : list) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(membership.getPackageId());
        }
        return sb.append("]").toString();
    }
}
