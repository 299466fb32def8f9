/*
 * Callback an adapter fires after a load, with its task and row count.
 */
package net.duohuo.core.adapter;

import net.duohuo.core.net.Task;

public class DataPage {

    public interface OnLoadSuccessCallBack {
        void onLoadSuccess(Task task, int size);
    }
}
