/*
 * Shows the font size setting page with a preview text. Choosing an option passes its index to
 * FontHelper, which returns the size applied to the preview, and each change posts
 * FantSizeChangeEvent on the bus. The starting index comes from FontHelper.getSafeFontSize and
 * selects a size from Constans.TEXT_SIZES. The explanation text is HTML from ConfigExplainModel
 * when present, otherwise a string resource.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.callerio.news.helper.FontHelper;
import cn.callerio.news.model.ConfigExplainModel;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.event.FantSizeChangeEvent;
import com.lordenor.wxrd.model.Constans;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.widget.DivideLinearLayout;
import com.lordenor.wxrd.widget.MusicProgressBar;
import com.lordenor.wxrd.widget.OptionGroup;

public class SettingFontFragment extends TitleBarFragment {

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.og_font_size)
    OptionGroup ogFontSize;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ImageView02)
    ImageView ImageView02;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ImageView03)
    ImageView ImageView03;
    @BindView(R.id.ll_light)
    DivideLinearLayout llLight;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_setting_dismiss)
    TextView tvSettingDismiss;
    @BindView(R.id.imageview_textfontpop_zitidaxiao)
    ImageView imageviewTextfontpopZitidaxiao;
    @BindView(R.id.seekbar_textfontpop)
    MusicProgressBar seekbarTextfontpop;


    /**
     * Set in createContentView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_font, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llLight.setVisibility(View.GONE);
        // The listener is registered before setCheck below selects the starting option.
        ogFontSize.setOnCheckListener(this::updateFontSize);
        int fontSizeIndex = FontHelper.getSafeFontSize();

        ConfigExplainModel configExplainModel = ConfigExplainModel.get();
        // When no config model exists, tvContent keeps whatever text the layout gives it.
        if (null != configExplainModel) {
            if (!TextUtils.isEmpty(configExplainModel.font_set_describe)) {
                tvContent.setText(Html.fromHtml(configExplainModel.font_set_describe));
            } else {
                tvContent.setText(R.string.font_setting_content);
            }
        }

        getTitleBar().setTitle(R.string.setting_font_size);
        // fontSizeIndex must be a valid index into Constans.TEXT_SIZES, or this line throws.
        tvContent.setTextSize(Constans.TEXT_SIZES[fontSizeIndex]);
        ogFontSize.setCheck(fontSizeIndex);


        tvSettingDismiss.setOnClickListener(this::onBackClicked);
    }

    /**
     * FontHelper.setFontSize takes the chosen index and returns the size that is applied to the
     * preview; the content argument is not read.
     */
    final void updateFontSize(int index, String content) {
        float fontSize = FontHelper.setFontSize(index);
        tvContent.setTextSize(fontSize);
        BusProvider.post(new FantSizeChangeEvent());
    }

    private void onBackClicked(View v) {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An exception from unbinding is printed and not rethrown, so teardown carries on.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
