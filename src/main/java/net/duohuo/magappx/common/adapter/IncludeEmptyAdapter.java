/*
 * A ListView adapter whose rows come from one GET. refresh sends url with every stored param,
 * parses the data array into itemClass objects and replaces all items. A DataView subclass, built
 * by reflection, draws each row and is reused through the convertView tag. Call set, param,
 * setStep and setEmptyResId before refresh, since they only change what the next request or row
 * creation uses.
 */
package net.duohuo.magappx.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// page 1 of url, a dataview a row; a null item stands for the empty row
public class IncludeEmptyAdapter extends ArrayAdapter<Object> {
    String url;
    /**
     * LinkedHashMap keeps insertion order, and re-putting p leaves it first, so the default query
     * is "p=1&".
     */
    Map<String, Object> params = new LinkedHashMap<>();
    Class itemClass;
    Class<? extends DataView> dataviewClass;
    /**
     * Handed by reference to every DataView this adapter creates, so a later set call reaches
     * existing rows on their next setData.
     */
    Map<String, Object> values = new HashMap<>();
    int emptyResId;
    String emptyText;
    DataPage.OnLoadSuccessCallBack tempOnLoadSuccessCallBack;

    public IncludeEmptyAdapter(Activity activity, String url, Class itemClass, Class<? extends DataView> dataviewClass) {
        super(activity, 0);
        this.url = url;
        this.itemClass = itemClass;
        this.dataviewClass = dataviewClass;
        params.put("p", 1);
    }

    public void setEmptyResId(int emptyResId, String emptyText) {
        this.emptyResId = emptyResId;
        this.emptyText = emptyText;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void param(String key, Object value) {
        params.put(key, value);
    }

    public void setStep(int step) {
        params.put("step", step);
    }

    public void setTempOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        tempOnLoadSuccessCallBack = callBack;
    }

    public void refresh() {
        // Taken and cleared up front, so the callback fires for this refresh only; one set
        // afterwards waits for the next refresh.
        final DataPage.OnLoadSuccessCallBack callBack = tempOnLoadSuccessCallBack;
        tempOnLoadSuccessCallBack = null;
        Net net = Net.url(url).showProgress(false);
        // Each value goes through String.valueOf and is URL-encoded by Net.param.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            net.param(param.getKey(), param.getValue());
        }
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed request has no data array, so parseList returns an empty list and the
                // adapter ends up holding only the empty row.
                List list = SafeJsonUtil.parseList(result.getList(), itemClass);
                clear();
                addAll(list);
                // A single null item keeps getCount at 1 so getView draws the empty row; the
                // callback is still told size 0.
                if (list.isEmpty()) {
                    add(null);
                }
                if (callBack != null) {
                    // this is the anonymous Task, whose result Net has already set.
                    callBack.onLoadSuccess(this, list.size());
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty row is built new on each call and carries no tag.
        if (getItem(position) == null) {
            TextView emptyView = new TextView(getContext());
            emptyView.setText(emptyText);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, emptyResId, 0, 0);
            return emptyView;
        }
        // A recycled empty-row TextView has a null tag, so it is never reused as a data row.
        DataView dataView = convertView == null ? null : (DataView) convertView.getTag();
        if (dataView == null) {
            try {
                // The DataView subclass needs a public constructor taking a Context; without one
                // getView throws IllegalStateException.
                dataView = dataviewClass.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            dataView.values = values;
        }
        dataView.setData(getItem(position));
        return dataView.rootView;
    }
}
