/*
 * Form for entering a delivery address that is prefilled from fragment arguments and sent to the
 * server. onCreate reads title, name, phone, area and address from the arguments.
 * createContentView binds the views, and onActivityCreated copies the values into the title bar
 * and fields. submit checks that name, area and address are filled and that the phone matches the
 * mobile pattern, then sends an "add_address" request with the trimmed texts. The callback stops
 * the title bar spinner and either finishes the activity with result 1 or shows an error toast.
 * onDestroy releases the bindings.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.TitleBar;
import com.woodys.core.control.anim.AnimationUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.Map;

/**
 * 添加收获地址
 *
 */
public class AddAddressFragment extends TitleBarFragment {

    @BindView(R.id.et_user)
    EditText mUserEditor;
    @BindView(R.id.et_phone)
    EditText mUserPhone;
    @BindView(R.id.et_area)
    EditText mUserArea;
    @BindView(R.id.et_address)
    EditText mUserAddress;
    private Unbinder unbinder;
    /**
     * These values come from the arguments and stay null when none were passed. setText then shows
     * empty fields.
     */
    private String title, username, telephone, area, address;
    /**
     * Kept from onActivityCreated because the request callbacks need it to stop the loading state.
     */
    TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            title = arg.getString("title");
            username = arg.getString("username");
            telephone = arg.getString("telephone");
            area = arg.getString("area");
            address = arg.getString("address");
        }
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_addaddress, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = getTitleBar();
        titleBar.setTitle(title);
        // The cursor is placed after the prefilled name so typing continues at its end.
        if (!TextUtils.isEmpty(username)) {
            mUserEditor.setText(username);
            mUserEditor.setSelection(username.length());
        }
        mUserPhone.setText(telephone);
        mUserArea.setText(area);
        mUserAddress.setText(address);
    }

    @OnClick(R.id.tv_ok)
    public void submit(View view) {
        // Both checks short-circuit. The phone is checked only once all three required fields are
        // filled, so only one error toast shows at a time.
        if (checkAllFilled(App.getStr(R.string.wx_userinfo_address_toast), mUserEditor, mUserArea, mUserAddress)
                && checkPhone(mUserPhone)) {
            // The spinner stays on until one of the two callbacks turns it off.
            titleBar.setLoading(true);
            HttpManager.requestWithParams(this, "add_address", new HttpManager.ResponseParamsListener() {

                @Override
                public void onSuccess(boolean isCache, int resultcode, Map<String, String> headers, String pResult) {
                    titleBar.setLoading(false);
                    // Only the isCache branch counts as a saved address. It sets preference 38,
                    // toasts, and finishes the activity with result code 1 if the fragment is
                    // still attached.
                    if (isCache) {
                        PrefernceUtils.setBoolean(38, true);
                        ToastUtils.showPrompt(App.getStr(R.string.wx_userinfo_edit_addr));
                        if (getActivity() != null) {
                            getActivity().setResult(1);
                            getActivity().finish();
                        }
                    } else {
                        // Codes 200340 and 200341 get their own messages, and every other code
                        // shows the generic failure toast.
                        switch (resultcode) {
                            case 200340:
                                ToastUtils.showStringResToast(R.string.name_so_long);
                                break;
                            case 200341:
                                ToastUtils.showStringResToast(R.string.name_format_error);
                                break;
                            default:
                                ToastUtils.showStringResToast(R.string.add_address_fail);
                                break;
                        }
                    }
                }

                @Override
                public void onFail(boolean isNetworkError, Exception exception) {
                    titleBar.setLoading(false);
                    // A failure that is not a network error only clears the loading state and
                    // shows nothing.
                    if (isNetworkError) {
                        ToastUtils.showStringResToast(R.string.no_network);
                    }
                }
            }, mUserEditor.getText().toString().trim(), mUserPhone.getText().toString().trim(),
                    mUserArea.getText().toString().trim(), mUserAddress.getText().toString().trim());
        }
    }

    private boolean checkAllFilled(String errorMessage, EditText... editTexts) {
        // The fields are checked in the order passed, and the loop stops at the first empty one
        // with a single toast. Text made only of spaces counts as empty because it is trimmed
        // first.
        for (int i = 0; i < editTexts.length; i++) {
            String text = editTexts[i].getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast(errorMessage);
                return false;
            }
        }
        return true;
    }

    private boolean checkPhone(EditText etsAccount) {
        // A null EditText is treated as valid. The text is checked untrimmed here, while submit
        // sends the trimmed value.
        if (etsAccount != null) {
            String phone = etsAccount.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showStringResToast(R.string.phone_empty_info);
                AnimationUtils.shakeView(getContext(), etsAccount);
                return false;
            }
            // The pattern describes 11 digits: a 1, then a digit from 3 to 9, then nine more
            // digits. For example, 13812345678 fits it.
            if (!StringUtils.isMatch("(1(3|4|5|6|7|8|9)\\d{9})", phone)) {
                ToastUtils.showStringResToast(R.string.phone_number_error);
                AnimationUtils.shakeView(getContext(), etsAccount);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is still null if createContentView never ran, so the guard avoids an unbind on
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
