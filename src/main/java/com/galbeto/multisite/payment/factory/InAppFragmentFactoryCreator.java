package com.galbeto.multisite.payment.factory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores an InAppFragmentFactory from a parcel.
 */
class InAppFragmentFactoryCreator implements Parcelable.Creator<InAppFragmentFactory> {

    @Override
    public InAppFragmentFactory createFromParcel(Parcel in) {
        return new InAppFragmentFactory(in);
    }

    @Override
    public InAppFragmentFactory[] newArray(int size) {
        return new InAppFragmentFactory[size];
    }
}
