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
     * While this lookup stays empty, get() returns 0, so both getDataBinder overloads return null.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        ArrayList arrayList = new ArrayList(4);
        // Mappers from these library modules are consulted for layouts that this mapper does not
        // know.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.ralbenex.accountservices.logic.DataBinderMapperImpl());
        arrayList.add(new com.ralbenex.accountservices.ui.DataBinderMapperImpl());
        arrayList.add(new com.ralbenex.commonbase.DataBinderMapperImpl());
        arrayList.add(new databinding.AppBinderMapper());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int i2 = layoutIdLookup.get(i);
        // Throws only when the layout id is known and the view has no tag.
        if (i2 <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        if (viewArr == null || viewArr.length == 0 || layoutIdLookup.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String str) {
        Integer num;
        // Returns 0 for a null name or a name absent from nameIdEntries.
        if (str == null || (num = (Integer) NameIdMap.nameIdEntries.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    public static abstract class NameIdMap {
        public static final HashMap nameIdEntries = new HashMap(0);
    }
}
