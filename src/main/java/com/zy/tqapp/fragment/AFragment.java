/*
 * Shows one animated GIF from the app's resources in an ImageView. onCreateView inflates the
 * layout and keeps the ImageView, onResume starts loading the GIF into it each time the page
 * becomes visible, and onPause clears it, so the animation holds memory only while the fragment is
 * resumed.
 */
package com.zy.tqapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zy.tqapp.R;

public class AFragment extends Fragment {
    View view;
    boolean enabled = true;
    /**
     * Set in onCreateView, which Android runs before onResume and onPause, so both can rely on it.
     */
    ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_a,container,false);
        imageView = (ImageView) view.findViewById(R.id.imga);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //动图在onPause中清除，回到此页时重新加载
        Glide.with(getActivity()).load(R.mipmap.a).asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.clear(imageView);
    }
}
