/*
 * Shows the user's saved address, or an add-address entry when there is none, from a
 * "user_address" request made on every onResume. A successful response with a complete address
 * fills the name, phone and address views and makes the card open the edit screen for a result.
 * Any other outcome shows the add entry instead. After editing, onActivityResult reloads the
 * address; after adding, the next onResume does.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;

import java.util.Map;

public class UserAddressFragment extends MyFragment {

    public static Fragment newInstance() {
        return new UserAddressFragment();
    }

	@ID(id = R.id.titlebar_container)
	TitleBar titleBar;
	@ID(id = R.id.ll_user_address)
	View addressLayout;
    @ID(id = R.id.ll_add_address, click = true)
    private View addAddressView;
	@ID(id = R.id.tv_user_name)
	TextView nameView;
	@ID(id = R.id.tv_user_phone)
	TextView phoneView;
	@ID(id = R.id.tv_item_address)
	TextView addressView;

    @ID(id = R.id.fv_frame)
    FrameView frameView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_address, container, false);
		ViewHelper.init(this, v);
		return v;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.setTitle(R.string.my_address);
        titleBar.setBackListener(this::onBackClicked);
        // The progress state lasts until the first response: success shows the container, and
        // failure installs a retry.
        frameView.setProgressShown(true);
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    @Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the screen after returning from the add-address
		// screen, which is started without a result code.
		loadAddress();
	}

    final void loadAddress() {
        titleBar.setLoading(true);
        HttpManager.requestWithParams(this, "user_address", new HttpManager.ResponseParamsListener() {

            @Override
            public void onFail(boolean ckResultSucces, Exception e) {
                titleBar.setLoading(false);
                // The retry repeats the whole load, including the title bar spinner.
                frameView.setRepeatRunnable(() -> loadAddress());
            }

            @Override
            public void onSuccess(boolean ckResultSucces, int result, Map<String, String> map, String json) {
                titleBar.setLoading(false);
                // The container is shown on every successful response, even when the result flag
                // is false.
                frameView.setContainerShown(true);
                if (ckResultSucces) {
                    // The "items" field is parsed as a JSON object; when it can't be turned into a
                    // map, the add entry is shown.
                    Map<String, String> addressMap = JsonUtils.toMap(map.get("items"));
                    if (addressMap == null) {
                        showAddress(true);
                        return;
                    }
                    final String username = addressMap.get("username");
                    final String telephone = addressMap.get("telephone");
                    final String area = addressMap.get("area");
                    final String address = addressMap.get("address");
                    // Telephone and address are both required; username and area may be empty, and
                    // area is only passed on to the edit screen.
                    if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(address)) {
                        showAddress(true);
                        return;
                    }
                    showAddress(false);
                    nameView.setText(username);
                    phoneView.setText(telephone);
                    addressView.setText(address);
                    // The card opens the edit screen pre-filled with the values just shown.
                    addressLayout.setOnClickListener(v -> openEditAddress(username, telephone, area, address, v));
                } else {
                    showAddress(true);
                }
            }

            // Starts AddAddressFragment for a result with REQUEST_CODE_EDIT, passing the current
            // fields and an edit title.
            void openEditAddress(String username, String telephone, String area, String address, View v) {
                Bundle arg = new Bundle();
                arg.putString("title", App.getStr(R.string.change_address));
                arg.putString("username", username);
                arg.putString("telephone", telephone);
                arg.putString("area", area);
                arg.putString("address", address);
                MoreActivity.startFragmentForResultFromFragment(UserAddressFragment.this, getActivity(),
                        AddAddressFragment.class, arg, REQUEST_CODE_EDIT);
            }
        });
    }

    /**
     * Passing true means there is no usable address: the card is hidden and the add entry shown
     * and made clickable; false does the reverse.
     */
    private void showAddress(boolean b) {
        addressLayout.setVisibility(b ? View.GONE : View.VISIBLE);
        addAddressView.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            addAddressView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle arg = new Bundle();
                    arg.putString("title", App.getStr(R.string.add_address));
                    MoreActivity.startFragmentActivity((Activity) getActivity(), AddAddressFragment.class, arg);
                }
            });
        }
    }

    public static final int REQUEST_CODE_EDIT = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address is reloaded only when the returned resultCode equals REQUEST_CODE_EDIT (1).
        if (REQUEST_CODE_EDIT == resultCode) {
            loadAddress();
        }
    }
}
