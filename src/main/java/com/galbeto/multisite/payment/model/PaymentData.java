package com.galbeto.multisite.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbeto.multisite.payment.checkout.PaymentMethod;

import tn.multisite.api.data.Feature;

/**
 * What a payment screen needs to start a purchase: the payment method, the in-app billing key, the
 * user's login (sent with each purchase) and the feature to buy, if any.
 */
public class PaymentData implements Parcelable {

    public static final Parcelable.Creator<PaymentData> CREATOR = new Parcelable.Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            return new PaymentData(in);
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };

    public PaymentMethod paymentMethod;
    public String billingSecurityToken;
    public String userKey;
    public Feature feature;

    public PaymentData(PaymentMethod paymentMethod, String billingSecurityToken, String userKey, Feature feature) {
        this.paymentMethod = paymentMethod;
        this.billingSecurityToken = billingSecurityToken;
        this.userKey = userKey;
        this.feature = feature;
    }

    protected PaymentData(Parcel in) {
        paymentMethod = (PaymentMethod) in.readSerializable();
        billingSecurityToken = in.readString();
        userKey = in.readString();
        feature = (Feature) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(paymentMethod);
        dest.writeString(billingSecurityToken);
        dest.writeString(userKey);
        dest.writeSerializable(feature);
    }
}
