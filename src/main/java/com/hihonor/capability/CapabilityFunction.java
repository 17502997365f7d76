package com.hihonor.capability;

import android.os.Bundle;

/**
 * One function of a capability service, called either synchronously or with a callback.
 */
public abstract class CapabilityFunction {
    public abstract Bundle execute(Bundle request);

    public abstract void enqueue(Bundle request, Callback callback);
}
