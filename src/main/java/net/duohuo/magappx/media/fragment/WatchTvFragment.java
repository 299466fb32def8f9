/*
 * The TV page: a VideoView above a ViewPager of channel groups. Once the activity exists, it
 * fetches tvGroup and, on success, gives the pager one program-list page per group, passing the
 * group id and position. setPlayData hands it a queue of program entries. play starts an entry by
 * its link and calls notifyAdapter on each program-list child page. When a video completes, the
 * next entry plays, until the index runs past the end.
 */
package net.duohuo.magappx.media.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.BaseFragment;

public class WatchTvFragment extends BaseFragment {

    @BindView(R.id.video)
    VideoView videoView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * The current queue; playIndex may point past its end, where getPlaying gives null.
     */
    JSONArray playArray;
    int playIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_tv, container, false);
        ButterKnife.bind(this, view);
        // Past the last entry, play finds nothing and starts nothing, but still stores the index
        // and notifies the pages.
        videoView.setOnCompletionListener(mp -> play(playIndex + 1));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Net.url(API.Media.tvGroup).showProgress(false).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure the pager gets no adapter and no retry follows.
                if (result.success()) {
                    final JSONArray groups = result.getList();
                    // this constructor makes the adapter call setUserVisibleHint on its pages
                    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            Bundle args = new Bundle();
                            // A missing id is passed as "". FragmentPagerAdapter calls getItem
                            // only when no fragment is tagged for that position yet, and it tags
                            // pages as android:switcher:<pager id>:<position>.
                            args.putString("id", SafeJsonUtil.getString(SafeJsonUtil.getJSONObjectFromArray(groups, position), "id"));
                            args.putInt("position", position);
                            Fragment fragment = new WatchTvProgramListStyleFragment();
                            fragment.setArguments(args);
                            return fragment;
                        }

                        @Override
                        public int getCount() {
                            return groups.size();
                        }
                    });
                }
            }
        });
    }

    public void setPlayData(JSONArray array) {
        // Replaces the queue and restarts at its first entry.
        playArray = array;
        play(0);
    }

    public void setPlayData(JSONObject jo) {
        // A single program becomes a one-entry queue, so its completion plays nothing further.
        setPlayData(new JSONArray().fluentAdd(jo));
    }

    public JSONObject getPlaying() {
        // Null when playArray is null or playIndex is out of range, as SafeJsonUtil catches both.
        return SafeJsonUtil.getJSONObjectFromArray(playArray, playIndex);
    }

    void play(int index) {
        // Stored even when no entry exists, so rows compare against null and all turn grey.
        playIndex = index;
        JSONObject jo = getPlaying();
        if (jo != null) {
            videoView.setVideoPath(SafeJsonUtil.getString(jo, "link"));
            videoView.start();
        }
        // Only children the manager holds at this moment are notified.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof WatchTvProgramListStyleFragment) {
                ((WatchTvProgramListStyleFragment) fragment).notifyAdapter();
            }
        }
    }
}
