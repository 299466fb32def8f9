/*
 * Inflates one program row and binds its views with ButterKnife. setData then fills in the start
 * time and title and picks the colour by comparing the row with the fragment's current entry.
 */
package net.duohuo.magappx.media.dataview;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.media.fragment.WatchTvFragment;

/**
 * A program row, in the link color while the adapter's "parentfragment" plays it.
 */
public class WatchTVProgramListStyleDataview extends DataView<JSONObject> {

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;

    public WatchTVProgramListStyleDataview(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_watch_tv_program, null);
        // The tag is how IncludeEmptyAdapter finds this DataView again when the row view is
        // recycled.
        rootView.setTag(this);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void setData(JSONObject data) {
        // start_time is in seconds, hence the times 1000; 21600 becomes 21600000 ms, shown as
        // 06:00 on a device in UTC, since DateFormat uses the default time zone.
        time.setText(DateFormat.format("HH:mm", (long) (SafeJsonUtil.getDouble(data, "start_time") * 1000)));
        title.setText(SafeJsonUtil.getString(data, "title"));
        Object parent = values.get("parentfragment");
        // equals compares JSON contents, so a row matches only if every field is equal. With no
        // parentfragment in values, or no current entry, every row is grey.
        boolean playing = parent instanceof WatchTvFragment && data.equals(((WatchTvFragment) parent).getPlaying());
        int color = rootView.getContext().getColor(playing ? R.color.link : R.color.grey);
        time.setTextColor(color);
        title.setTextColor(color);
    }
}
