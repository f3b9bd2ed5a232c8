// Stand-in for the Baidu ads SDK request parameters.
package com.baidu.mobad.feeds;

public class RequestParameters {
    /**
     * Never read here: BaiduNative.makeRequest ignores its parameters, unlike Baidu's SDK.
     */
    final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
