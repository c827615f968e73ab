/*
 * Shows a horizontal RecyclerView of daily weather models through WeaDataXiangQingAdapter. It
 * passes the lowest low and highest high across the whole list so that every item shares one
 * scale. The list constructor keeps the list directly and also stores a copy in the arguments.
 * After the system rebuilds the fragment with the no-arg constructor, onCreateView restores the
 * list from those arguments.
 */
package com.zy.tqapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
public class XiangQingLineFragment extends Fragment {

    View view;
    List<WeatherDailyModel> lists;
    public XiangQingLineFragment(List<WeatherDailyModel> lists) {
        this.lists=lists;
        //存入参数，系统重建时用无参构造再取回
        Bundle args = new Bundle();
        // The copy is an ArrayList so it can go in as a Serializable, and the elements must be
        // serializable for the bundle to be saved.
        args.putSerializable("lists", new ArrayList<>(lists));
        setArguments(args);
    }
    public XiangQingLineFragment(){
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // lists is null only after no-arg construction.
        if (lists == null) {
            lists = (List<WeatherDailyModel>) getArguments().getSerializable("lists");
        }
        view=inflater.inflate(R.layout.fragment_line,container,false);

        initView();
        return view;
    }

    RecyclerView mRecyclerView;
    List<WeatherDailyModel> mWeatherModels = new ArrayList<WeatherDailyModel>();
    List<WeatherDailyModel> datas = new ArrayList<>();

    private void initView() {

        mRecyclerView = (RecyclerView)view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The list must not be empty, since get(0) is read here and again in
        // fillDatatoRecyclerView.
        mRecyclerView.scrollToPosition(lists.get(0).getLength()-1);
        fillDatatoRecyclerView(lists);
    }

    private void fillDatatoRecyclerView(List<WeatherDailyModel> daily) {

        mWeatherModels=daily;
        // min and max start from the first model and widen over all of them. For highs 30, 32, 28
        // and lows 20, 18, 22 the adapter gets min 18 and max 32.
        float max = mWeatherModels.get(0).getHigh();
        float min = mWeatherModels.get(0).getLow();
        for (int i = 0; i <mWeatherModels.size() ; i++) {
            if(min>mWeatherModels.get(i).getLow()){
                min=mWeatherModels.get(i).getLow();
            }
            if(max<mWeatherModels.get(i).getHigh()){
                max=mWeatherModels.get(i).getHigh();
            }

        }


        WeaDataXiangQingAdapter mWeaDataAdapter = new WeaDataXiangQingAdapter(getActivity(), mWeatherModels,min,max);
        mRecyclerView.setAdapter(mWeaDataAdapter);

        mWeaDataAdapter.setOnItemClickListener(new WeaDataXiangQingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks only print the position.
                System.out.println("=========positon=="+position);
            }
        });


    }
}
