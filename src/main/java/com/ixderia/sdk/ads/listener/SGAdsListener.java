package com.ixderia.sdk.ads.listener;

/**
 * Lifecycle callbacks for one video ad: preload, failure, display, click, reward and close.
 */
public interface SGAdsListener {
    /**
     * 视频预加载成功
     */
    void onPrepared();

    /**
     * 视频加载失败
     * @param value  错误码
     */
    void onPreparedFailed(int value);

    /**
     * 视频展示
     */
    void onExposure();

    /**
     * 点击广告
     */
    void onClicked();

    /**
     * 获取奖励
     */
    void onIncentived();

    /**
     * 视频关闭
     */
    void onClosed();
}
