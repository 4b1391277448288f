// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout.TagAdapter), which no registry serves: the
// tags of a TagFlowLayout, each made into a view by getView, and the positions shown selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private final Set<Integer> checkedPosList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Shows these positions selected (in place of the current selection). */
    public void setSelectedList(Set<Integer> set) {
        checkedPosList.clear();
        if (set != null) checkedPosList.addAll(set);
        if (onDataChangedListener != null) onDataChangedListener.onChanged();
    }

    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
