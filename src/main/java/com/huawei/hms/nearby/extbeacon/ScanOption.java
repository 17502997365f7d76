package com.huawei.hms.nearby.extbeacon;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Scan settings: an optional BeaconFilter, a wake-up mode taken from the PERSIST_TYPE_* constants,
 * and an optional Intent.
 */
public class ScanOption implements Parcelable {
    /**
     * idle when scan is over.
     */
    public static final int PERSIST_TYPE_IDLE = 0;
    /**
     * launch the app's launcher activity when scan complete.
     */
    public static final int PERSIST_TYPE_LAUNCHER_ACTIVITY = 1;
    /**
     * launch the intent when scan complete.
     */
    public static final int PERSIST_TYPE_ANY_ACTIVITY = 2;
    /**
     * send scan complete notification through BroadcastReceiver without any UI.
     */
    public static final int PERSIST_TYPE_BROADCAST = 3;
    /**
     * send scan complete notification through the Service which specifies by {@link #mIntent}
     */
    public static final int PERSIST_TYPE_SERVICE = 4;


    private BeaconFilter mBeaconFilter;
    private int mWakeUpMode;
    private Intent mIntent;

    public static final Creator<ScanOption> CREATOR = new Creator<ScanOption>() {
        @Override
        public ScanOption createFromParcel(Parcel in) {
            return new ScanOption(in);
        }

        @Override
        public ScanOption[] newArray(int size) {
            return new ScanOption[size];
        }
    };

    public ScanOption(Parcel in) {
        // The read order of wake-up mode, filter, then intent must match writeToParcel. The filter
        // and intent may be null, because writeParcelable records null and readParcelable returns
        // it.
        mWakeUpMode = in.readInt();
        mBeaconFilter = in.readParcelable(BeaconFilter.class.getClassLoader());
        mIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    /**
     * The wake-up mode is stored as given, and it is not checked against the PERSIST_TYPE_* range.
     */
    private ScanOption(BeaconFilter beaconFilter, int wakeUpMode, Intent intent) {
        mBeaconFilter = beaconFilter;
        mWakeUpMode = wakeUpMode;
        mIntent = intent;
    }

    public BeaconFilter getBeaconFilter() {
        return mBeaconFilter;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public int getWakeUpMode() {
        return mWakeUpMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWakeUpMode);
        dest.writeParcelable(mBeaconFilter, flags);
        dest.writeParcelable(mIntent, flags);
    }

    public static final class Builder {
        private BeaconFilter mBeaconFilter;
        /**
         * Defaults to PERSIST_TYPE_IDLE. The filter and intent stay null unless they are set.
         */
        private int mWakeUpMode = PERSIST_TYPE_IDLE;
        private Intent mWakeUpIntent;

        public ScanOption build() {
            return new ScanOption(mBeaconFilter, mWakeUpMode, mWakeUpIntent);
        }

        /**
         * set {@link BeaconFilter} used to filter scan results.
         * @param beaconFilter beacon filter
         * @return builder
         */
        public Builder setBeaconFilter(BeaconFilter beaconFilter) {
            mBeaconFilter = beaconFilter;
            return this;
        }

        /**
         * set the {@link Intent} used to launch activity or service after beacon scan complete.
         * @param intent launch Intent
         * @return builder
         */
        public Builder setWakeUpIntent(Intent intent) {
            // Per the constants above, the intent is what PERSIST_TYPE_ANY_ACTIVITY and
            // PERSIST_TYPE_SERVICE act on.
            mWakeUpIntent = intent;
            return this;
        }

        /**
         * set awake mode used after beacon scan complete
         * @param mode one of the PERSIST_TYPE_* constants
         * @return builder
         */
        public Builder setWakeUpMode(int mode) {
            // No range check is made, so any int reaches the built ScanOption.
            mWakeUpMode = mode;
            return this;
        }
    }
}
