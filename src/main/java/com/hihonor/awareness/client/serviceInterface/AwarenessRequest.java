/*
 * Wraps an action name and a parameter Bundle into a request for the awareness service.
 * RequestBuilder.newSnapshotRequest puts the snapshot, its key under fence_id and the receiver's
 * binder into the Bundle. build then adds the caller's package name and copies everything into a
 * request with a fresh random requestId. The getters read those same Bundle keys back, and the
 * Parcel form holds action, parameters and requestId in that order.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.UUID;

public class AwarenessRequest implements Parcelable {
    public static final Creator<AwarenessRequest> CREATOR = new Creator<AwarenessRequest>() {
        @Override
        public AwarenessRequest createFromParcel(Parcel source) {
            return new AwarenessRequest(source);
        }

        @Override
        public AwarenessRequest[] newArray(int size) {
            return new AwarenessRequest[size];
        }
    };

    public String action;

    public Bundle parameters;

    public String requestId;

    /**
     * Copies the builder's Bundle, so later edits to the builder do not show in this request. The
     * copy is shallow, so nested objects stay shared. Each call draws a new UUID, so two builds of
     * one builder get different ids.
     */
    public AwarenessRequest(RequestBuilder requestBuilder) {
        this.action = requestBuilder.action;
        this.parameters = new Bundle(requestBuilder.parameters);
        this.requestId = UUID.randomUUID().toString();
    }

    /**
     * Keeps the other request's requestId, so the copy refers to the same request.
     */
    public AwarenessRequest(AwarenessRequest other) {
        this.action = other.action;
        parameters = new Bundle(other.parameters);
        this.requestId = other.requestId;
    }

    public AwarenessRequest() {
    }

    public AwarenessRequest(Parcel in) {
        this.action = in.readString();
        this.parameters = in.readBundle();
        this.requestId = in.readString();
    }

    /**
     * Returns the value stored under fence_id, which newSnapshotRequest sets to the snapshot key.
     * Returns null when that key is absent.
     */
    public String getFenceId() {
        return parameters.getString("fence_id");
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Turns the binder stored under working_event_listener back into a listener through
     * asInterface. Returns null when no binder was stored.
     */
    @Nullable
    public WorkingEventListener getWorkingEventListener() {
        return WorkingEventListener.WorkingEventListenerStub.asInterface(
            parameters.getBinder("working_event_listener"));
    }

    public void setWorkingEventListener(WorkingEventListener workingEventListener) {
        parameters.putBinder("working_event_listener", workingEventListener.asBinder());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeBundle(parameters);
        dest.writeString(requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "AwarenessEnvelope(%s)", action);
    }

    public static class RequestBuilder {
        public String action = null;
        public Bundle parameters = new Bundle();

        public static RequestBuilder newSnapshotRequest(@NonNull AwarenessSnapshot snapshot,
            @NonNull SnapshotRspListener receiver) {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.action = "get_snapshot";
            requestBuilder.parameters.putParcelable("context_awareness_snapshot", snapshot);
            requestBuilder.parameters.putBinder("on_envelope_receiver", receiver.asBinder());
            requestBuilder.parameters.putString("fence_id", snapshot.getKey());
            return requestBuilder;
        }

        public AwarenessRequest build(Context context) {
            // Writes into the builder's own Bundle before the copy, so the package name also stays
            // in the builder for later builds.
            parameters.putString("package_name", context.getPackageName());
            AwarenessRequest request = new AwarenessRequest(this);
            return request;
        }
    }

}
