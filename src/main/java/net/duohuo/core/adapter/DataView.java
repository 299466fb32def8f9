package net.duohuo.core.adapter;

import android.view.View;

import java.util.Map;

// a list row, its root view's tag; values: what the adapter got with set(key, value)
public abstract class DataView<T> {
    public View rootView;
    public Map<String, Object> values;

    public abstract void setData(T data);
}
