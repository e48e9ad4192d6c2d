package com.selvivia.find.utils.ad;

/**
 * 穿山甲视频广告回调
 */
public interface AdVideoCallBack {

    /**
     * 广告位加载
     */
    void onADLoad();

    /**
     * 广告位异常
     */
    void onError();

    /**
     * 广告展示
     */
    void onADShow();

    /**
     * 广告点击
     */
    void onADClick();

    /**
     * 广告跳过
     */
    void onSkippedVideo();

    /**
     * 广告播放完成
     */
    void onVideoComplete();

    /**
     * 广告关闭
     */
    void onADClose();

}
