package com.huawei.intelligent.component.instantaccess;

import android.content.Context;

import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;

import java.util.List;

/**
 * The adapter of the resident (locked) services' drag grid.
 */
public class ResidentialDragAdapter extends DragGridAdapter<ExpressServiceModel> {
    public ResidentialDragAdapter(Context context, List<ExpressServiceModel> data) {
        super(context, data);
    }
}
