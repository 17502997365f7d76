/*
 * Pairs a namespace string with a type string and moves them across a Parcel in that order through
 * NamespaceTypeCreator. Equality and hashing use both strings and accept nulls, so two instances
 * with the same pair, including null parts, are equal.
 */
package com.huawei.hms.nearby.common.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import unnamed.LogMessageBuilder;

/**
 * A namespace and type pair.
 */
public class NamespaceType implements Parcelable {
    /**
     * Uses a named nested Creator rather than an anonymous one; both read the same two strings.
     */
    public static final Creator<NamespaceType> CREATOR = new NamespaceTypeCreator();

    private String namespace;
    private String type;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.builderOf("namespace=").append(namespace).append(", type=").append(
            type).toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof NamespaceType)) {
            return false;
        }

        NamespaceType namespaceType = (NamespaceType) obj;

        // TextUtils.equals treats null as equal to null, consistent with Objects.hash accepting
        // null fields.
        return (TextUtils.equals(namespace, namespaceType.namespace)) && (TextUtils.equals(
                type, namespaceType.type));

    }

    @Override
    public int hashCode() {
        int result = Objects.hash(namespace, type);
        return result;
    }

    public NamespaceType(String namespace, String type) {
        this.namespace = namespace;
        this.type = type;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(namespace);
        dest.writeString(type);
    }

    public static class NamespaceTypeCreator implements Creator<NamespaceType> {
        @Override
        public NamespaceType createFromParcel(Parcel source) {
            // Reads namespace then type, the order writeToParcel writes them.
            String namespaceInner = source.readString();
            String typeInner = source.readString();
            return new NamespaceType(namespaceInner, typeInner);
        }

        @Override
        public NamespaceType[] newArray(int size) {
            return new NamespaceType[size];
        }
    }
}
