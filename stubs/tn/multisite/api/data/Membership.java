// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A membership or feature package on sale. Prices are decimal text ("9.99"), days is the length of
 * the package in days, priceDisplayPeriod one of "day", "month", "year" or "term"; currencyLiteral
 * is the currency sign as HTML.
 */
public class Membership implements Parcelable {

    private String packageId;
    private PackageType packageType;
    private String price;
    private String priceWithOutSale;
    private String currency;
    private String currencyLiteral;
    private String days;
    private String priceDisplayPeriod;
    private Translate translate;
    private Type type;
    private boolean isDefault;
    private boolean creditCardOnly;

    public Membership() {
    }

    protected Membership(Parcel in) {
        packageId = in.readString();
        String packageTypeName = in.readString();
        packageType = packageTypeName == null ? null : PackageType.valueOf(packageTypeName);
        price = in.readString();
        priceWithOutSale = in.readString();
        currency = in.readString();
        currencyLiteral = in.readString();
        days = in.readString();
        priceDisplayPeriod = in.readString();
        if (in.readByte() != 0) {
            translate = new Translate();
            translate.accrualPeriod = in.readString();
            translate.priceDisplayPeriod = in.readString();
        }
        String typeName = in.readString();
        type = typeName == null ? null : Type.valueOf(typeName);
        isDefault = in.readByte() != 0;
        creditCardOnly = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageId);
        dest.writeString(packageType == null ? null : packageType.name());
        dest.writeString(price);
        dest.writeString(priceWithOutSale);
        dest.writeString(currency);
        dest.writeString(currencyLiteral);
        dest.writeString(days);
        dest.writeString(priceDisplayPeriod);
        dest.writeByte((byte) (translate != null ? 1 : 0));
        if (translate != null) {
            dest.writeString(translate.accrualPeriod);
            dest.writeString(translate.priceDisplayPeriod);
        }
        dest.writeString(type == null ? null : type.name());
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (creditCardOnly ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Membership> CREATOR = new Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel in) {
            return new Membership(in);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };

    public String getPackageId() {
        return packageId;
    }

    /**
     * The kind of package, e.g. FEATURE_VIP_CONNECT for a feature package.
     */
    public PackageType getPackageType() {
        return packageType;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceWithOutSale() {
        return priceWithOutSale;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyLiteral() {
        return currencyLiteral;
    }

    public String getDays() {
        return days;
    }

    public String getPriceDisplayPeriod() {
        return priceDisplayPeriod;
    }

    public Translate getTranslate() {
        return translate;
    }

    public Type getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isCreditCardOnly() {
        return creditCardOnly;
    }

    public void setCreditCardOnly(boolean creditCardOnly) {
        this.creditCardOnly = creditCardOnly;
    }

    /**
     * The period words in the user's language.
     */
    public static class Translate {

        private String accrualPeriod;
        private String priceDisplayPeriod;

        public String getAccrualPeriod() {
            return accrualPeriod;
        }

        public String getPriceDisplayPeriod() {
            return priceDisplayPeriod;
        }
    }

    public enum Type {
        MANAGED,
        UNMANAGED,
        SUBSCRIPTION
    }
}
