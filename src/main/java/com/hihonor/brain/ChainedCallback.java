/*
 * Callback base that the service calls back through its binder, holding one next link: subclasses
 * forward results along it, clear cuts it, and onTimeout by default only logs an error.
 */
package com.hihonor.brain;

import android.os.RemoteException;

import java.util.Map;

import com.hihonor.servicecore.utils.Logger;

public abstract class ChainedCallback extends IBrainCallback.Stub {
    public ChainedCallback next;

    public abstract void onResult(Map<String, Object> map) throws RemoteException;

    public void setNext(ChainedCallback callback) {
        this.next = callback;
    }

    public void clear() {
        this.next = null;
    }

    public void onTimeout() {
        Logger.Companion.e("BrainCallback", "onTimeout");
    }
}
