/*
 * A ViewHolder that looks up child views by id on each call, with no caching.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
