/*
 * Keeps the AdView it was constructed with.
 */
package com.qq.e.comm;

import com.qq.e.ads.AdView;

/**
 * 持有当前广告实例
 */
public final class SdkManager {

    private AdView adView;

    public SdkManager(AdView adView) {
        this.adView = adView;
    }
}
