/*
 * A no-title DialogFragment that shows a help line and opens an app through WeixinImpl while
 * copying an account string. newInstance stores the account and id in the arguments, and onCreate
 * reads them back. onCreateView inflates the layout and binds the views, and onActivityCreated
 * fills the text and saves each checkbox change. Both buttons reach flowerAccount, which always
 * ends in dismiss, and dismiss releases the bindings before the fragment is dismissed.
 */
package com.lordenor.wxrd.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.RtnTask;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class SubscribeDialog extends DialogFragment {
    @BindView(R.id.tv_subscribe_info1)
    TextView mSubscribeInfo1;
    @BindView(R.id.cb_to_flower)
    CheckBox mCheckBox;
    /**
     * Read from the arguments in onCreate; it stays null if the dialog was created without
     * newInstance.
     */
    private String mId;
    private String mAccount;

    public static final String ARG_ACCOUNT = "account";
    public static final String ARG_ID = "id";

    private Unbinder mUnbinder;

    public SubscribeDialog() {
    }

    /**
     * Creates a new instance with the given account and id as arguments.
     */
    public static SubscribeDialog newInstance(String account, String id) {
        SubscribeDialog f = new SubscribeDialog();

        // dialog without a title
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // Supply account and id as arguments.
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account);
        args.putString(ARG_ID, id);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAccount = args.getString(ARG_ACCOUNT);
            mId = args.getString(ARG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_dialog, parent, false);

        // The transparent window background leaves only the inflated layout visible around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Kept so dismiss can release the bindings exactly once.
        mUnbinder = ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "＋" fills the string resource's format argument, then applyColorAndStyle paints that
        // same character green.
        mSubscribeInfo1.setText(App.getStr(R.string.flower_help_info1, "＋"));
        TextFontUtils.applyColorAndStyle(mSubscribeInfo1, App.getResourcesColor(R.color.green), 1, new Object[]{"＋"});
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new state straight to preference key 43, with no confirm
                // step.
                PrefernceUtils.putBoolean(43, isChecked);
            }
        });
    }

    @OnClick({R.id.tv_to_flower, R.id.iv_dismiss})
    public void flowerAccount(View v) {
        // Only tv_to_flower does extra work; iv_dismiss falls through to the plain dismiss below.
        switch (v.getId()) {
            case R.id.tv_to_flower:
                openWeixinAndCopyAccount();
                break;
        }
        dismiss();
    }

    /**
     * 打开微信
     */
    private void openWeixinAndCopyAccount() {

        // mId is reported to the server before the app is opened, even when mAccount is empty.
        ServerUtils.collectFlower(mId);
        WeixinImpl weixinImpl = AuthorizeManager.get().getInstance(getActivity(), WeixinImpl.class, "YOUR_WECHAT_APP_ID");
        weixinImpl.openApp(getActivity());
        ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // A null or empty account leaves the clipboard unchanged, but the toast below still shows.
        if (!TextUtils.isEmpty(mAccount)) {
            cbm.setText(mAccount);
        }
        ToastUtils.showToast("微信号已复制");
    }

    /**
     * Returns whatever RunUtils.runTask yields from DialogFragment.show(transaction, tag), which
     * commits the given transaction with the tag "SubscribeDialog".
     */
    public int showInBackground(final FragmentTransaction args) {
        return RunUtils.runTask(new RtnTask<Integer>() {
            public Integer run() {
               return showFragment();
            }

            private Integer showFragment() {
                return SubscribeDialog.super.show(args, SubscribeDialog.this.getClass().getSimpleName());
            }
        });
    }

    @Override
    public void dismiss() {
        // Nulling mUnbinder after unbind means a second dismiss skips unbinding instead of hitting
        // "Bindings already cleared."
        if(mUnbinder!=null){mUnbinder.unbind();mUnbinder=null;}
        // The fragment dismissal runs inside RunUtils.runSafely, after the views are unbound.
        RunUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                SubscribeDialog.super.dismiss();
            }
        });
    }
}
