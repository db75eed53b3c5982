package com.ralbenex.commonbase;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.DialogLoadBinding;

/**
 * Data-binding mapper of the commonbase module: its one data-binding layout is the loading dialog.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.bgas_dialog_load ? DialogLoadBinding.bind(view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/bgas_dialog_load_0".equals(tag) ? R.layout.bgas_dialog_load : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
