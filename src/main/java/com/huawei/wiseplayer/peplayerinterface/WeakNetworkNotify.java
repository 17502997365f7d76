/*
 * Holds a weak-network notice: a notify type, enter and leave times, an action mode and a strategy
 * string, set and read through plain accessors. writeToParcel and the Parcel constructor move
 * these fields in the order type, enterTime, leaveTime, actionMode, strategyInfo, which differs
 * from declaration order. Both sides must keep that order, since a Parcel stores values by
 * position, not by name.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 弱网引导通知类
 */
public class WeakNetworkNotify implements Parcelable {
    private int actionMode;

    private int enterTime;

    private int leaveTime;

    private String strategyInfo;

    private int type;

    /**
     * The no-arg constructor leaves every int at 0 and strategyInfo null.
     */
    public WeakNetworkNotify() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取弱网操作模式
     * @return int
     */
    public int getActionMode() {
        return this.actionMode;
    }


    /**
     * 获取进入弱网提示时间戳
     * @return int
     */
    public int getEnterTime() {
        return this.enterTime;
    }

    /**
     * 获取离开弱网提示时间戳
     * @return int
     */
    public int getLeaveTime() {
        return this.leaveTime;
    }

    /**
     * 获取弱网策略和弱网标识信息
     * @return String
     */
    public String getStrategyInfo() {
        return this.strategyInfo;
    }

    /**
     * 获取弱网提示方式
     * @return 见{@link PEConst.WEAKNET_NOTIFY_TYPE_VALUE}
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置弱网操作模式
     * @param actionMode
     */
    public void setActionMode(int actionMode) {
        this.actionMode = actionMode;
    }

    /**
     * 设置进入弱网提示时间戳
     * @param enterTime
     */
    public void setEnterTime(int enterTime) {
        this.enterTime = enterTime;
    }

    /**
     * 设置离开弱网提示时间戳
     * @param leaveTime
     */
    public void setLeaveTime(int leaveTime) {
        this.leaveTime = leaveTime;
    }

    /**
     * 设置弱网策略和弱网标识信息
     * @param strategyInfo
     */
    public void setStrategyInfo(String strategyInfo) {
        this.strategyInfo = strategyInfo;
    }

    /**
     * 设置弱网提示方式
     * @param type 见{@link PEConst.WEAKNET_NOTIFY_TYPE_VALUE}
     */
    public void setType(int type) {
        this.type = type;
    }


    public static final Creator<WeakNetworkNotify> CREATOR = new Creator<WeakNetworkNotify>() {
        @Override
        public WeakNetworkNotify createFromParcel(Parcel in) {
            return new WeakNetworkNotify(in);
        }

        @Override
        public WeakNetworkNotify[] newArray(int size) {
            return new WeakNetworkNotify[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        // Four ints go first, then the string, and reordering any line here without the matching
        // change in the Parcel constructor shifts every later field.
        dest.writeInt(type);
        dest.writeInt(enterTime);
        dest.writeInt(leaveTime);
        dest.writeInt(actionMode);
        // strategyInfo may be null, and writeString records that so readString restores null.
        dest.writeString(strategyInfo);
    }

    public WeakNetworkNotify(Parcel in) {
        // Reads follow writeToParcel line for line, so an object written with type 2 and enterTime
        // 5 reads back with those same values.
        type = in.readInt();
        enterTime = in.readInt();
        leaveTime = in.readInt();
        actionMode = in.readInt();
        strategyInfo = in.readString();
    }
}
