/*
 * Resolves no binding for any view, layout id or tag.
 */
package com.hihonor.intelligent.contract.express;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The data-binding mapper of this module, which holds no binding layouts of its own. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Null whatever the view or layout id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    /**
     * Null for a layout with several root views too.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Every tag maps to layout id 0.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Id 0, the library's all-properties id, is named "_all"; any other id gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
