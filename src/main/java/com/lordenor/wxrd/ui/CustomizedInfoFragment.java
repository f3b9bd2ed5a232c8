/*
 * Shows an icon and a line of text for one of two kinds, selected by the int that newInstance
 * stores in the arguments under "name". onCreate reads that value, and onViewCreated, after
 * ViewHelper has filled the view fields in onCreateView, sets the matching drawable, string and
 * static click handler. A value other than the two constants leaves the views as the layout
 * defines them.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;

public class CustomizedInfoFragment extends MyFragment {
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_WORK = 1;

    public @interface CustomizedType {
    }

    private int type;
    @ID(id = R.id.tv_customized_icon)
    private ImageView iconView;
    @ID(id = R.id.tv_customized_info)
    private TextView infoText;

    public static Fragment newInstance(@CustomizedType int type) {
        Fragment fragment = new CustomizedInfoFragment();
        Bundle bundle = new Bundle();
        // Keeping the kind in the arguments lets a recreated fragment read it back in onCreate.
        bundle.putInt("name", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the field stays 0, which matches TYPE_LIVE.
            type = args.getInt("name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_costomizedinfo, container, false);
        ViewHelper.init(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch runs only after onCreateView, so iconView and infoText are already set.
        switch (type) {
            case TYPE_LIVE:
                iconView.setImageResource(R.drawable.live);
                infoText.setText(R.string.customized_live);
                infoText.setOnClickListener(CustomizedInfoFragment::onLiveClick);
                break;
            case TYPE_WORK:
                iconView.setImageResource(R.drawable.work);
                infoText.setText(R.string.customized_work);
                infoText.setOnClickListener(CustomizedInfoFragment::onWorkClick);
                break;
        }
    }


    static void onLiveClick(View view) {
    }

    static void onWorkClick(View view) {
    }
}
