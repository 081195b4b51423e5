package com.galbeto.sdk.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a payment screen is started with: the zone it was opened from and the user it was opened
 * for.
 */
public class StartPaymentInfo implements Parcelable {

    private final PaymentZone paymentZone;
    private final String userId;

    public StartPaymentInfo(PaymentZone paymentZone, String userId) {
        this.paymentZone = paymentZone;
        this.userId = userId;
    }

    protected StartPaymentInfo(Parcel in) {
        paymentZone = (PaymentZone) in.readSerializable();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(paymentZone);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartPaymentInfo> CREATOR = new Creator<StartPaymentInfo>() {
        @Override
        public StartPaymentInfo createFromParcel(Parcel in) {
            return new StartPaymentInfo(in);
        }

        @Override
        public StartPaymentInfo[] newArray(int size) {
            return new StartPaymentInfo[size];
        }
    };

    public PaymentZone getPaymentZone() {
        return paymentZone;
    }

    public String getUserId() {
        return userId;
    }
}
