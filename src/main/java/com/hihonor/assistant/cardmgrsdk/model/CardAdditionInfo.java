/*
 * Carries the display SDK's extra data for a card across a Parcel: size-keyed descriptions, an
 * optional relation to another card, and animation settings. writeToParcel and the protected
 * Parcel constructor must handle the same fields in the same order. The order is the map's entry
 * count, then each key and value pair, then the relation, then the animation info. Each nested
 * type parcels its own fields in a fixed order in the same way, and each type's CREATOR rebuilds
 * it through that constructor.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What the display SDK adds to a card: its size variants, its relation to another card and its
 * animation settings.
 */
public class CardAdditionInfo implements Parcelable {
    /**
     * The map is created once and never replaced; its contents change only through put and through
     * the live map that the getter returns.
     */
    private final HashMap<String, CardRvDesc> cardRvDescMap = new HashMap<>();

    private CardRelation cardRelation;

    private CardAnimationInfo cardAnimationInfo;

    public CardAdditionInfo() {
    }

    protected CardAdditionInfo(Parcel in) {
        // The count written first tells how many pairs follow, and a count of 0 leaves the map
        // empty. Each class loader lets readParcelable create that nested type.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // The value is read right after its key, which mirrors the writer. A repeated key
            // would keep the later value.
            cardRvDescMap.put(key, in.readParcelable(CardRvDesc.class.getClassLoader()));
        }
        // These are read after all map pairs because they were written after them. A null that
        // writeParcelable wrote reads back as null.
        cardRelation = in.readParcelable(CardRelation.class.getClassLoader());
        cardAnimationInfo = in.readParcelable(CardAnimationInfo.class.getClassLoader());
    }

    /**
     * This is the internal map itself, so changes through it show up in the next parcel.
     */
    public Map<String, CardRvDesc> getCardRvDescMap() {
        return cardRvDescMap;
    }

    public void putCardRvDescMap(String size, CardRvDesc cardRvDesc) {
        // A second value for the same size replaces the first.
        cardRvDescMap.put(size, cardRvDesc);
    }

    public CardRelation getCardRelation() {
        return cardRelation;
    }

    public void setCardRelation(CardRelation cardRelation) {
        this.cardRelation = cardRelation;
    }

    public CardAnimationInfo getCardAnimationInfo() {
        return cardAnimationInfo;
    }

    public void setCardAnimationInfo(CardAnimationInfo cardAnimationInfo) {
        this.cardAnimationInfo = cardAnimationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For two entries the parcel holds 2, key1, value1, key2, value2, the relation and then
        // the animation info. HashMap's iteration order is not fixed, but the reader rebuilds a
        // map, so that order does not matter.
        dest.writeInt(cardRvDescMap.size());
        for (Map.Entry<String, CardRvDesc> entry : cardRvDescMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeParcelable(cardRelation, flags);
        dest.writeParcelable(cardAnimationInfo, flags);
    }

    public static final Creator<CardAdditionInfo> CREATOR = new Creator<CardAdditionInfo>() {
        @Override
        public CardAdditionInfo createFromParcel(Parcel in) {
            return new CardAdditionInfo(in);
        }

        @Override
        public CardAdditionInfo[] newArray(int size) {
            return new CardAdditionInfo[size];
        }
    };

    /**
     * The card this card depends on or is shown with, and how (relate type 0 or 1).
     */
    public static class CardRelation implements Parcelable {
        private String relatedId;

        private int relateType;

        private CardInfo relateCardInfo;

        public CardRelation() {
        }

        /**
         * The fields are read in exactly the order that writeToParcel below writes them: id, type,
         * then the related card's info.
         */
        protected CardRelation(Parcel in) {
            relatedId = in.readString();
            relateType = in.readInt();
            relateCardInfo = in.readParcelable(CardInfo.class.getClassLoader());
        }

        public String getRelatedId() {
            return relatedId;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public int getRelateType() {
            return relateType;
        }

        public void setRelateType(int relateType) {
            this.relateType = relateType;
        }

        public CardInfo getRelateCardInfo() {
            return relateCardInfo;
        }

        public void setRelateCardInfo(CardInfo relateCardInfo) {
            this.relateCardInfo = relateCardInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(relatedId);
            // The relate type goes as a plain int, so any value round-trips unchanged.
            dest.writeInt(relateType);
            dest.writeParcelable(relateCardInfo, flags);
        }

        public static final Creator<CardRelation> CREATOR = new Creator<CardRelation>() {
            @Override
            public CardRelation createFromParcel(Parcel in) {
                return new CardRelation(in);
            }

            @Override
            public CardRelation[] newArray(int size) {
                return new CardRelation[size];
            }
        };
    }

    /**
     * Animation settings read from a card's "animationInfo" extra.
     */
    public static class CardAnimationInfo implements Parcelable {
        private String animViewTag;

        private boolean have3dAnim;

        public CardAnimationInfo() {
        }

        protected CardAnimationInfo(Parcel in) {
            animViewTag = in.readString();
            // Parcel has no boolean write here, so the flag travels as an int; 1 is written for
            // true, and any non-zero value reads back as true.
            have3dAnim = in.readInt() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(animViewTag);
            dest.writeInt(have3dAnim ? 1 : 0);
        }

        public static final Creator<CardAnimationInfo> CREATOR = new Creator<CardAnimationInfo>() {
            @Override
            public CardAnimationInfo createFromParcel(Parcel in) {
                return new CardAnimationInfo(in);
            }

            @Override
            public CardAnimationInfo[] newArray(int size) {
                return new CardAnimationInfo[size];
            }
        };
    }
}
