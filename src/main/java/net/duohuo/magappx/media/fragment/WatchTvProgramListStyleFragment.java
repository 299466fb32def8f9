/*
 * Shows a horizontal strip of channel logos, a row of day tabs and the program list for the
 * selected channel and day. On start it fetches the channels for the group "id" argument, then the
 * date list, then calls bindWeek on the last date. bindWeek colors the tabs and calls
 * getProgramList, which sets the list adapter's request params and refreshes it. When isLoad is
 * true, the programs that have not yet ended go to the parent WatchTvFragment through setPlayData,
 * or the channel's stream does when the day has no programs. channelJo, tvArray and weekarray are
 * shared by the click handlers, bindWeek and setUserVisibleHint.
 */
package net.duohuo.magappx.media.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.media.dataview.WatchTVProgramListStyleDataview;

public class WatchTvProgramListStyleFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.listview)
    MagListView listView;
    /**
     * Each child of weeklayout must be a ViewGroup whose first two children are TextViews (week
     * name, then day), because bindWeek casts them that way.
     */
    @BindView(R.id.weeklayout)
    ViewGroup weeklayout;
    IncludeEmptyAdapter adapter;

    /**
     * The selected channel: its "id" picks which logo shows the play tag and is sent as tv_id for
     * program requests.
     */
    JSONObject channelJo;
    /**
     * The weekarray entry at the selected tab index, whose "timestamp" is sent as day_time.
     */
    JSONObject currentDayJo;
    JSONArray tvArray;
    JSONArray weekarray;
    RecyclerCommonAdapter recyclerCommonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_tv_program_list,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Program rows come from API.Media.tvProgramList and are drawn by
        // WatchTVProgramListStyleDataview; tv_id and day_time are only set later in
        // getProgramList.
        adapter = new IncludeEmptyAdapter(getActivity(),API.Media.tvProgramList, JSONObject.class, WatchTVProgramListStyleDataview.class);
        adapter.setEmptyResId(R.drawable.exception_no_content,"暂无节目单");
        adapter.set("parentfragment",getParentFragment());
        listView.setAdapter(adapter);
        String id = getArguments().getString("id", "");
        // Only position 0 leads to isLoad being true on the first load, so only that page pushes
        // play data. The key is removed right after, so a later read of the same arguments gets
        // the default of -1 and pushes none.
        final int position = getArguments().getInt("position", -1);
        getArguments().remove("position");
        Net url = Net.url(API.Media.tvList);
        url.showProgress(false);
        url.param("group_id", id);
        url.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    tvArray = result.getList();
                    // The first channel is selected by default.
                    channelJo = SafeJsonUtil.getJSONObjectFromArray(result.getList(),0);
                    recyclerCommonAdapter = new RecyclerCommonAdapter<JSONObject>(getContext(), R.layout.item_watch_tv_program_list_style_channel, SafeJsonUtil.parseList(result.getList(),JSONObject.class)) {
                        @Override
                        protected void convert(RecyclerViewHolder holder, final JSONObject item, int position) {
                            FrescoImageView pic = (FrescoImageView) holder.getView(R.id.pic);
                            pic.loadView(SafeJsonUtil.getString(item,"cover_pic_tburl"));

                            pic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Selecting a logo moves the selection, reloads the last
                                    // date's programs with isLoad true once the dates are in, then
                                    // redraws the strip so the tag moves to the tapped logo.
                                    channelJo = item;
                                    if(weekarray!=null) bindWeek(weekarray.size()-1,true);
                                    notifyDataSetChanged();
                                }
                            });
                            holder.getView(R.id.play_tag).setVisibility(SafeJsonUtil.getInteger(item,"id")==SafeJsonUtil.getInteger(channelJo,"id")? View.VISIBLE:View.GONE);

                            Drawable drawable = ((ImageView) holder.getView(R.id.icon)).getDrawable();
                            // Only the selected channel's icon animation runs; every other icon is
                            // stopped, so recycled rows don't keep animating.
                            if(drawable instanceof AnimationDrawable){
                                if(SafeJsonUtil.getInteger(item,"id")==SafeJsonUtil.getInteger(channelJo,"id")){
                                    ((AnimationDrawable) drawable).start();
                                }
                                else {
                                    ((AnimationDrawable) drawable).stop();
                                }
                            }
                        }
                    };
                    recyclerView.setAdapter(recyclerCommonAdapter);
                    // With a single channel there is nothing to choose, so the strip is hidden.
                    if(tvArray.size()==1){
                        recyclerView.setVisibility(View.GONE);
                    }

                    // The dates are requested only after the channels succeed, because bindWeek
                    // reads channelJo.
                    Net.url(API.Media.dateList)
                            .showProgress(false)
                            .get(new Task<Result>() {
                        @Override
                        public void onResult(Result result) {
                            if(result.success()){
                                weekarray = result.getList();
                                // The last date is the default tab.
                                bindWeek(weekarray.size()-1,position==0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * position indexes both weekarray and the children of weeklayout, so weekarray must already be
     * loaded.
     */
    public void bindWeek(final int position, boolean isLoad) {

        for (int i=0;i<weeklayout.getChildCount();i++){
            ViewGroup vg = (ViewGroup) weeklayout.getChildAt(i);
            // Tabs beyond the number of dates become INVISIBLE rather than GONE, which keeps the
            // row's spacing. With 7 tabs and 5 dates, tabs 5 and 6 are hidden.
            if(weekarray.size()<=i){
                vg.setVisibility(View.INVISIBLE);
            }
            else {
                vg.setVisibility(View.VISIBLE);
                JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(weekarray, i);
                TextView week = (TextView) vg.getChildAt(0);
                TextView day = (TextView) vg.getChildAt(1);
                week.setText(SafeJsonUtil.getString(jo,"week"));
                day.setText(SafeJsonUtil.getString(jo,"day"));
                if(i==position){
                    week.setTextColor(ContextCompat.getColor(getContext(), R.color.link));
                    day.setTextColor(ContextCompat.getColor(getContext(), R.color.link));
                }
                else {
                    week.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                    day.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                }
                vg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tab's index in weeklayout is its weekarray index. isLoad is false
                        // here, so changing the day only reloads the list and leaves playback
                        // alone.
                        bindWeek(weeklayout.indexOfChild(v),false);
                    }
                });
            }
        }

        // For position 6, the seventh date's timestamp is paired with the selected channel's id.
        currentDayJo = SafeJsonUtil.getJSONObjectFromArray(weekarray, position);
        getProgramList(SafeJsonUtil.getString(channelJo,"id"),
                SafeJsonUtil.getString(currentDayJo, "timestamp"),isLoad);
    }

    /**
     *
     * @param id 频道id
     * @param day 日期时间戳
     * @param isLoad 是否获取视频地址
     */
    public void getProgramList(String id, String day,final boolean isLoad) {
        adapter.param("tv_id", id);
        adapter.setStep(100);
        adapter.param("day_time",day);
        if(isLoad){
            // The callback is only registered when isLoad is true, so plain list reloads never
            // touch the parent's playback.
            adapter.setTempOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                @Override
                public void onLoadSuccess(Task task, int size) {
                    if(task.getResult().success()){
                        JSONArray list = task.getResult().getList();
                        if (list.size() > 0) {
                            JSONArray playarray = new JSONArray();
                            int position = -1;
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(list, i);
                                // keep programs that have not ended yet; end_time is in seconds
                                if(System.currentTimeMillis()<SafeJsonUtil.getDouble(jo,"end_time")*1000){
                                    playarray.add(jo);
                                    // Keeps the index of the first unfinished program in the full
                                    // list. Example: if the first two programs have ended and the
                                    // third has not, playarray starts at the third and position is
                                    // 2.
                                    if(position==-1){
                                        position = i;
                                    }
                                }
                            }
                            if(getParentFragment() instanceof WatchTvFragment ){
                                ((WatchTvFragment)getParentFragment()).setPlayData(playarray);
                                // At position 0 the list is already at the top, and at -1 every
                                // program has ended. The header count is added because the scroll
                                // index includes header rows.
                                if(position>0){
                                    final int finalPosition = position;
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.smoothScrollToPosition(finalPosition+listView.getHeaderViewsCount());
                                        }
                                    },500);
                                }
                            }

                        }
                        else {
                            // An empty day falls back to the channel's own stream. Its "url" is
                            // copied to "link" before the single object is handed to the parent.
                            Net url = Net.url(API.Media.getTvPlay);
                            url.param("id",SafeJsonUtil.getString(channelJo,"id"));
                            url.get(new Task<Result>() {
                                @Override
                                public void onResult(Result result) {
                                    if(result.success()){
                                        JSONObject jo = result.getData();
                                        jo.put("link",SafeJsonUtil.getString(jo,"url"));
                                        if(getParentFragment() instanceof WatchTvFragment ){
                                            ((WatchTvFragment)getParentFragment()).setPlayData(jo);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
        // Loads with the params set above; the success callback, if registered, runs on this
        // load's result.
        adapter.refresh();
    }



    /**
     * adapter is only created in onActivityCreated, hence the null check.
     */
    public void notifyAdapter(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists or before either request has returned, so
        // every piece of loaded state is checked first.
        if(adapter!=null && recyclerCommonAdapter!=null && isVisibleToUser){

            if(tvArray!=null && weekarray!=null && tvArray.size()>0 &&  weekarray.size()>0 ){
                // Each time the page becomes visible, the selection resets to the first channel
                // and the last date, and play data is loaded again.
                channelJo = SafeJsonUtil.getJSONObjectFromArray(tvArray, 0);
                bindWeek(weekarray.size()-1,true);
                recyclerCommonAdapter.notifyDataSetChanged();
            }
        }
    }
}
