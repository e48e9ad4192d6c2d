/*
 * Static entry points that record analytics events to the log, a log file and the Umeng game
 * agent, and turn ad, banner, feed-ad and browser requests into EventBus events for whatever
 * subscribers handle them. Ad configuration strings are saved through SpUtils before AdInitEvent
 * is posted. getAppInfo builds a JSON string with a device identifier, package name, channel and
 * version. The identifier comes from a value cached in MMKV or a file, or else from a fixed chain
 * of device sources, and the first valid value found is cached. The class keeps no fields of its
 * own; shared state lives in MMKV and the log-file helper.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import com.selvivia.find.MyApp;
import com.selvivia.find.event.AdInitEvent;
import com.selvivia.find.event.BannerAdEvent;
import com.selvivia.find.event.FeedBigAdEvent;
import com.selvivia.find.event.OpenBrowserEvent;
import com.selvivia.find.event.ShowAdEvent;
import com.selvivia.find.utils.DeviceUtils;
import com.selvivia.find.utils.LogToFile;
import com.selvivia.find.utils.LogUtils;
import com.selvivia.find.utils.PublicUtils;
import com.selvivia.find.utils.SpUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.game.UMGameAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppClient {
    public static final String PHONE_ID = "phone_id";
    public static final String TAG = "---AppClient---";

    /**
     * @param eventId 事件id
     * @param label 事件描述
     */
    public static void onEvent(final String eventId, final String label) {
        LogUtils.Companion.i("---onEvent---", "eventID: " + eventId + ", label: " + label);
        LogToFile.logToFile("---onEvent--- eventID: " + eventId + ", label: " + label);
        UMGameAgent.onEvent(MyApp.instance, eventId, label);
    }

    /**
     * @param eventId 事件id
     */
    public static void onEvent(final String eventId) {
        LogUtils.Companion.i("---onEvent---", "eventID: " + eventId + ", label: ");
        LogToFile.logToFile("---onEvent--- eventID: " + eventId + ", label: ");
        // An empty label is passed so this overload reaches the same Umeng call as the
        // two-argument form.
        UMGameAgent.onEvent(MyApp.instance, eventId, "");
    }

    /**
     * @param platformInfo 广告平台信息
     * @param adInfo 广告信息
     */
    public static void outAdInfo(final String platformInfo, final String adInfo) {
        LogUtils.Companion.i(TAG, "outAdInfo(" + platformInfo + ", " + adInfo + ")");
        //保存广告数据
        SpUtils.INSTANCE.saveAdPlatformInfo(platformInfo);
        SpUtils.INSTANCE.saveAdInfo(adInfo);
        // Both values are written before the event is posted, so a subscriber that reads them from
        // SpUtils does so after the write has been made.
        EventBus.getDefault().post(new AdInitEvent());

    }

    /**
     * 展示广告
     */
    public static void showAd(String adInfo) {
        LogUtils.Companion.showMsg(TAG, "showAd ： " + adInfo);
        LogUtils.Companion.i(TAG, "--showAd--:" + adInfo);
        // A null or empty adInfo is only logged; no event is posted.
        if (!TextUtils.isEmpty(adInfo)) {
            EventBus.getDefault().post(new ShowAdEvent(adInfo));
        }
    }


    /**
     * 显示底部banner广告
     */
    public static void showBottomBanner() {
        LogUtils.Companion.showMsg(TAG, "showBottomBanner");
        // The integer tells the subscriber what to do: 1 here shows the banner and 2 in
        // hideBottomBanner hides it. FeedBigAdEvent uses 2 in the same way.
        EventBus.getDefault().post(new BannerAdEvent(1));
    }

    /**
     * 隐藏底部banner广告
     */
    public static void hideBottomBanner() {
        LogUtils.Companion.showMsg(TAG, "hideBottomBanner");
        EventBus.getDefault().post(new BannerAdEvent(2));
    }


    /**
     * 关闭大图信息流广告
     */
    public static void hideDialogDatu() {
        LogUtils.Companion.showMsg(TAG, "hideDialogDatu");
        EventBus.getDefault().post(new FeedBigAdEvent(2));
    }

    /**
     * 用于过滤无效的唯一标识
     */
    private static boolean isVaild(String id) {
        // Null, empty and the two placeholder spellings are rejected. The comparison is
        // case-sensitive, so a value such as "Unknown" counts as valid.
        return (!TextUtils.isEmpty(id) && !id.equals("unknow") && !id.equals("unknown"));
    }

    /**
     * 保存唯一标识
     */
    private static void savePhoneId(String id){
        MMKV.defaultMMKV().putString(PHONE_ID,id);
        LogToFile.savePhoneId(id);
    }

    /**
     * 获取唯一标识
     * 获取的顺序 1 mmkv  2 file  3 imei  4 imei min  5 meid  6 imsi  7 android_id  8 uuid
     */
    private static String getPhoneId(){
        //优先取存储的id
        String id = MMKV.defaultMMKV().getString(PHONE_ID,"");
        // A cached MMKV value wins, so once any source succeeds later calls stop here.
        if(isVaild(id)){
            LogUtils.Companion.showMsg(TAG,"defaultMMKV");
            return id;
        }
        //文件中保存的id
        id = LogToFile.readPhoneId();
        if(isVaild(id)){
            // A value read from the file is copied back into MMKV only, since the file already
            // holds it.
            MMKV.defaultMMKV().putString(PHONE_ID,id);
            LogUtils.Companion.showMsg(TAG,"file");
            return id;
        }
        //其次获取IMEI
        id = PublicUtils.getDeviceId(MyApp.Companion.getInstance());
        if(isVaild(id)){
            // savePhoneId writes to both MMKV and the file, so the next call returns at the first
            // step.
            savePhoneId(id);
            LogUtils.Companion.showMsg(TAG,"imei");
            return id;
        }
        //获取较小的那个imei
        id = DeviceUtils.getImeiOrMeid(true);
        if(isVaild(id)){
            savePhoneId(id);
            LogUtils.Companion.showMsg(TAG,"imei min");
            return id;
        }
        //获取MEID
        id = DeviceUtils.getImeiOrMeid(false);
        if(isVaild(id)){
            savePhoneId(id);
            LogUtils.Companion.showMsg(TAG,"meid");
            return id;
        }
        //获取IMSI
        id = DeviceUtils.getIMSI();
        if(isVaild(id)){
            savePhoneId(id);
            LogUtils.Companion.showMsg(TAG,"imsi");
            return id;
        }
        //androidId
        id = DeviceUtils.getAndroidID();
        if(isVaild(id)){
            savePhoneId(id);
            LogUtils.Companion.showMsg(TAG,"android_id");
            return id;
        }
        //获取不到androidID则最后通过uuid区分
        id = DeviceUtils.getUniqueDeviceId();
        // If every source fails, the method returns "unknown". isVaild rejects that value, so it
        // is never cached and the whole chain runs again on each call.
        if(isVaild(id)){
            savePhoneId(id);
            LogUtils.Companion.showMsg(TAG,"uuid");
            return id;
        }
        
        
        //最后兜底
        return "unknown";
    }
    /**
     * 获取app基础信息
     */

    public static String getAppInfo() {
        JSONObject data = new JSONObject();
        // Any exception, for example from the package lookup, is only printed. The JSON keeps the
        // keys put before the failure and is still returned.
        try {
            data.put("imei", getPhoneId());
            data.put("packageName", "com.selvivia.find");
            data.put("channelName", AnalyticsConfig.getChannel(MyApp.Companion.getInstance()));
            data.put("versionName", MyApp.Companion.getInstance().getPackageManager()
                    .getPackageInfo(MyApp.Companion.getInstance().getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogToFile.logToFile(data.toString());
        LogUtils.Companion.showMsg(TAG, "getAppInfo(): " + data);
        return data.toString();
    }

    public static String getLabelByEventId(String eventID){
        // A null eventID throws here. Only "tilijiahao" must match exactly; the others match by
        // substring, and the first branch that matches wins. For example, "day_kaiqibaoxian_2"
        // maps to the daily-reward chest label, and an unmatched id is returned unchanged.
        if (eventID.equals("tilijiahao")){
            eventID="体力加号";
        }else if (eventID.contains("kaiqibaoxian")) {
            eventID="每日奖励-开启宝箱";
        }else if (eventID.contains("mianfeishipin")) {
            eventID="大转盘-免费视频";
        }else if (eventID.contains("cunruzhanghu")) {
            eventID="存入账户";
        }else if (eventID.contains("chakantishi")) {
            eventID="查看提示-视频";
        }else if (eventID.contains("guoguanyanshi")) {
            eventID="过关延时-视频";
        }else if (eventID.contains("tilibuzu")) {
            eventID="体力不足-视频";
        }
        return eventID;
    }


    public static void PrintLog(String content){
        // Concatenating with "" lets a null content be logged as "null" instead of being passed
        // through as null.
        LogUtils.Companion.i("PrintLog",""+content);
        LogToFile.logToFile(content);
    }

    public static void openBrowser(final String url){
        LogUtils.Companion.i(TAG, "openBrowser " + url);
        // A null or empty url posts no event.
        if(!TextUtils.isEmpty(url)){
            EventBus.getDefault().post(new OpenBrowserEvent(url));
        }
    }

}
