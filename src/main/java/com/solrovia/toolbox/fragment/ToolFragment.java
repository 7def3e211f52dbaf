/*
 * Shows the toolbox grid and opens a tool screen when a cell is tapped. onCreateView inflates the
 * layout, fills the grid from SpeedupMyGridAdapter and attaches the click listener. The listener
 * finds the tool by comparing the drawable id that the adapter's images array holds at the tapped
 * position. It reports an event name through MoboEvent and starts the matching activity, then
 * stores that this position was clicked and redraws the grid.
 */
package com.solrovia.toolbox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.mobo.sdk.event.MoboEvent;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.activity.OneKeySpeedUpResultActivity;
import com.solrovia.toolbox.branch.Toolbox;
import com.solrovia.toolbox.hotspot.PersonHotSpotActivity;
import com.solrovia.toolbox.speedup.SpeedupMyGridAdapter;
import com.solrovia.toolbox.speedup.SpeedupMyGridView;

public class ToolFragment extends Fragment {

    private ViewGroup mContentView;
    private SpeedupMyGridAdapter myGridAdapter;
    SpeedupMyGridView gridview;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = (ViewGroup) inflater.inflate(R.layout.toolbox_activity, container, false);
        gridview = (SpeedupMyGridView) mContentView.findViewById(R.id.gridview);
        myGridAdapter = new SpeedupMyGridAdapter(getActivity());
        gridview.setAdapter(myGridAdapter);// 为GridView装入数据
        gridview.setOnItemClickListener(
                new ItemClickListener(getActivity()));// 为GridView设置监听器
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Holds the activity from view creation; it is used only as the preferences context.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        private Context context;

        public ItemClickListener(Context context) {
            this.context = context;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long rowid) {
            // Cells are matched by drawable id rather than by position, so the order of the
            // adapter's images decides which tool a cell opens. A position matching none of the
            // three ids opens nothing but is still marked clicked.
            if (myGridAdapter.getImages()[position] == R.drawable.toolbox_cleanup) {
                MoboEvent.onEvent(getActivity(), "tool_cleanup_onclick");
                Intent cleanIntent = new Intent(getActivity(), CleanActivity.class);
                startActivity(cleanIntent);

            } else if (myGridAdapter.getImages()[position] == R.drawable.toolbox_speedup) {
                MoboEvent.onEvent(getActivity(), "tool_speedup_onclick");
                Intent i = new Intent(getActivity(), OneKeySpeedUpResultActivity.class);
                startActivity(i);
                // The speedup tile also calls Toolbox.createSpeedup after starting the result
                // screen.
                Toolbox.createSpeedup(getActivity());
            } else if (myGridAdapter.getImages()[position] == R.drawable.toolbox_hotspot) {
                MoboEvent.onEvent(getActivity(), "tool_hotspot_onclick");
                Intent intent = new Intent(getActivity(), PersonHotSpotActivity.class);
                startActivity(intent);
            }
            // The key is per position, for example "IS_FIRST_CLICK2" for the third cell, and it is
            // written for every tap, not just the first.
            PreferenceUtil.putString(context, "IS_FIRST_CLICK" + position, "no");
            // Redraws the grid after the flag is stored.
            myGridAdapter.notifyDataSetChanged();

        }
    }
}
