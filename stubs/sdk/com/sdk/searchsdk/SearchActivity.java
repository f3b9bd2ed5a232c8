// Stand-in for the DKSearch SDK search screen: an empty page, there is no search service behind it.
package com.sdk.searchsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class SearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
