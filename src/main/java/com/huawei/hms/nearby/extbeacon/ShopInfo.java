/*
 * Carries descriptive data about one shop (id, name, location text, a level, and float longitude
 * and latitude) across a Parcel, with value equality over all six fields. The Parcel constructor
 * and writeToParcel must keep the same order of three strings, an int and two floats.
 */
package com.huawei.hms.nearby.extbeacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

public class ShopInfo implements Parcelable {
    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };

    private String mShopId;

    private String mShopName;

    private String mShopLocation;

    private int mShopLevel;

    private float mShopLongitude;

    private float mShopLatitude;

    /**
     * Reads three strings, an int and then two floats, mirroring writeToParcel; adding a field on
     * one side only would shift the rest.
     */
    public ShopInfo(Parcel source) {
        mShopId = source.readString();
        mShopName = source.readString();
        mShopLocation = source.readString();
        mShopLevel = source.readInt();
        mShopLongitude = source.readFloat();
        mShopLatitude = source.readFloat();
    }

    /**
     * Stores its arguments without checks, with longitude before latitude as in the parcel layout.
     */
    private ShopInfo(String shopId, String shopName,
        String shopLocation, int shopLevel, float longitude, float latitude) {
        mShopId = shopId;
        mShopName = shopName;
        mShopLocation = shopLocation;
        mShopLevel = shopLevel;
        mShopLongitude = longitude;
        mShopLatitude = latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.checkParcel(dest);
        dest.writeString(mShopId);
        dest.writeString(mShopName);
        dest.writeString(mShopLocation);
        dest.writeInt(mShopLevel);
        dest.writeFloat(mShopLongitude);
        dest.writeFloat(mShopLatitude);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || object.getClass() != ShopInfo.class) {
            return false;
        }
        ShopInfo shopInfo = (ShopInfo) object;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==, so
        // a shop with a NaN coordinate still equals its own parcelled copy.
        return !(mShopLevel != shopInfo.mShopLevel
            || Float.compare(shopInfo.mShopLongitude, mShopLongitude) != 0
            || Float.compare(shopInfo.mShopLatitude, mShopLatitude) != 0
            || !Objects.equals(mShopId, shopInfo.mShopId)
            || !Objects.equals(mShopName, shopInfo.mShopName)
            || !Objects.equals(mShopLocation, shopInfo.mShopLocation));
    }

    @Override
    public int hashCode() {
        // Boxed Float hashing follows the same rules as Float.compare, so the hash agrees with
        // equals for NaN and for signed zero.
        return Objects.hash(mShopId, mShopName, mShopLocation, mShopLevel, mShopLongitude, mShopLatitude);
    }

    @Override
    public String toString() {
        return "ShopInfo{" +
            "mShopId='" + mShopId + '\'' +
            ", mShopName='" + mShopName + '\'' +
            ", mShopLocation='" + mShopLocation + '\'' +
            ", mShopLevel=" + mShopLevel +
            ", mShopLongitude=" + mShopLongitude +
            ", mShopLatitude=" + mShopLatitude +
            '}';
    }
}
