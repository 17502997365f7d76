/*
 * Names one piece of context to look up as a key, a type string and a parameter Bundle, parcelled
 * in that order. SnapshotBuilder has factories that set the type and fill the Bundle with the
 * fields that type uses. newSnapshotRequest then wraps the snapshot in a request and reuses its
 * key as the fence id.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AwarenessSnapshot implements Parcelable {
    public String key = null;
    public String type = null;
    public Bundle parameters = null;

    public static final Creator<AwarenessSnapshot> CREATOR = new Creator<AwarenessSnapshot>() {
        @Override
        public AwarenessSnapshot createFromParcel(Parcel source) {
            return new AwarenessSnapshot(source);
        }

        @Override
        public AwarenessSnapshot[] newArray(int size) {
            return new AwarenessSnapshot[size];
        }
    };

    public AwarenessSnapshot() {
    }

    public AwarenessSnapshot(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readString();
        this.parameters = parcel.readBundle();
    }

    /**
     * Stores the given Bundle itself rather than a copy, so any later change the caller makes to
     * it shows in this snapshot.
     */
    public AwarenessSnapshot(String key, String type, Bundle parameters) {
        this.key = key;
        this.type = type;
        this.parameters = parameters;
    }

    public static AwarenessSnapshot create(String key, String type, Bundle parameters) {
        return new AwarenessSnapshot(key, type, parameters);
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(parameters);
    }

    @Override
    public String toString() {
        return "AwarenessSnapshot{" + "key='" + key + '\'' + ", type='" + type + '\'' + ", parameters='" + parameters
            + '\'' + '}';
    }

    public static class SnapshotBuilder {
        /**
         * Builds a geoLatLon snapshot whose Bundle holds coordinate, provider and expireTime. The
         * coordinate stays a single String exactly as passed.
         */
        public static AwarenessSnapshot newGeoLatLon(String key,
            String coordinate,
            String provider,
            long expireTimeMillis) {
            Bundle args = new Bundle();
            args.putString("coordinate", coordinate);
            args.putString("provider", provider);
            args.putLong("expireTime", expireTimeMillis);
            return new AwarenessSnapshot(key, "geoLatLon", args);
        }

        /**
         * The route argument becomes the snapshot key, not a parameter. The Bundle holds only
         * routeType, fixed to loc.
         */
        public static AwarenessSnapshot newCurrentDriveTime(String route) {
            Bundle args = new Bundle();
            args.putString("routeType", "loc");
            return new AwarenessSnapshot(route, "currentDriveTime", args);
        }

    }
}
