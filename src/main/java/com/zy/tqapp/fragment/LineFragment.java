/*
 * Shows daily weather as a horizontally scrolling list. The argument constructor keeps the day
 * list and saves a copy in the arguments Bundle. onCreateView restores it after recreation,
 * inflates the layout and calls initView. initView sets up a horizontal RecyclerView and
 * fillDatatoRecyclerView finds the lowest low and highest high across all days. It passes the list
 * and that overall range to the adapter.
 */
package com.zy.tqapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zy.tqapp.R;
import com.zy.tqapp.adapter.WeaDataXiangQingAdapter;
import com.zy.tqapp.adapter.WeatherDailyModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LineFragment extends Fragment {
    View view;
    RecyclerView mRecyclerView;
    List<WeatherDailyModel> mWeatherModels = new ArrayList<>();
    List<WeatherDailyModel> datas = new ArrayList<>();
    /**
     * Source list of days, set by the constructor or read back from the arguments.
     */
    List<WeatherDailyModel> lists;

    public LineFragment(List<WeatherDailyModel> lists) {
        this.lists = lists;
        //存入参数，系统重建时用无参构造再取回
        Bundle args = new Bundle();
        // Wrapped in an ArrayList so the list is Serializable for the Bundle.
        args.putSerializable("lists", new ArrayList<>(lists));
        setArguments(args);
    }

    public LineFragment() {
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null only after the no-arg constructor, so the list comes back from the arguments.
        if (lists == null) {
            lists = (List<WeatherDailyModel>) getArguments().getSerializable("lists");
        }
        view = inflater.inflate(R.layout.fragment_line, container, false);
        initView();
        return view;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the days scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        fillDatatoRecyclerView(lists);
    }

    private void fillDatatoRecyclerView(List<WeatherDailyModel> daily) {
        mWeatherModels = daily;
        // Seeds min and max from the first day, so the list must not be empty. Example: highs 20,
        // 25, 22 and lows 10, 8, 12 give min 8 and max 25.
        float max = mWeatherModels.get(0).getHigh();
        float min = mWeatherModels.get(0).getLow();
        for (int i = 0; i < mWeatherModels.size(); i++) {
            if (min > mWeatherModels.get(i).getLow()) {
                min = mWeatherModels.get(i).getLow();
            }
            if (max < mWeatherModels.get(i).getHigh()) {
                max = mWeatherModels.get(i).getHigh();
            }
        }

        // Every item gets the same min and max, so all days are measured against one shared range.
        WeaDataXiangQingAdapter mWeaDataAdapter = new WeaDataXiangQingAdapter(getActivity(), mWeatherModels, min, max);

        mRecyclerView.setAdapter(mWeaDataAdapter);
        mWeaDataAdapter.setOnItemClickListener(new WeaDataXiangQingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click only prints the clicked position.
                System.out.println("=========positon==" + position);
            }
        });
    }


}
