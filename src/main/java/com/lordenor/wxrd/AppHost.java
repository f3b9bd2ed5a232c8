package com.lordenor.wxrd;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application named in the manifest: Tinker's loader host, which hands every call on to {@link App}.
 */
public class AppHost extends TinkerApplication {
    public AppHost() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lordenor.wxrd.App", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
