/*
 * Supplies this module's data-binding mapper, which has no layouts of its own. collectDependencies
 * returns the mappers of the AndroidX base adapters, the account and common-base modules and the
 * app binder, so binding lookups go to them. Both lookup tables start empty, and nothing here
 * fills them.
 */
package com.norletor.voiceChanger;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so with this table empty every lookup gives
     * 0.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        ArrayList mappers = new ArrayList(4);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.ralbenex.accountservices.logic.DataBinderMapperImpl());
        mappers.add(new com.ralbenex.accountservices.ui.DataBinderMapperImpl());
        mappers.add(new com.ralbenex.commonbase.DataBinderMapperImpl());
        mappers.add(new databinding.AppBinderMapper());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        // A layout id missing from the table gives 0, so this returns null. The exception is
        // reached only for a known layout whose view has no tag.
        if (localizedLayoutId <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read. Otherwise this follows the
        // same rule as the single-view version, checking only the first view's tag.
        if (views == null || views.length == 0 || layoutIdLookup.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // Null tags and tags missing from nameIdEntries both give 0.
        if (tag == null || (layoutId = (Integer) NameIdMap.nameIdEntries.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    public static abstract class NameIdMap {
        public static final HashMap nameIdEntries = new HashMap(0);
    }
}
