package com.huawei.intelligent.component.library;

import android.database.MatrixCursor;
import android.os.Bundle;

/**
 * An empty cursor that carries a provider's answer in its extras.
 */
public final class BundleCursor extends MatrixCursor {
    public BundleCursor(Bundle extras) {
        super(new String[0]);
        setExtras(extras);
    }
}
