/*
 * Loads one interstitial ad for an ad zone in two steps: it asks the server for a strategy, then
 * builds the ad object for the source that strategy names. loadAd tears down the previous ad and,
 * once the stored ad-free interval has passed, sends an encrypted switch request. onReqSuccess
 * decrypts the reply into switchData and passes its primary source to loadPlatformAd. Each source
 * ad reports show, click and error through listener or bidPriceListener, which send encrypted
 * reports to the server; on error they try the spare source from switchData. showAd only works
 * after that build and shows only the source recorded in adType.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateBidPriceListener;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.ClassUtils;
import com.bravonor.adsdk.Utils.EncryptUtils;
import com.bravonor.adsdk.Utils.ParamsUtils;
import com.bravonor.adsdk.Utils.SdkInitUtils;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bd.BaiduInterstetialAD;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.kj.KJInteractionAD;
import com.bravonor.adsdk.ks.KSInterstetialAD;
import com.bravonor.adsdk.net.ApiRequest;
import com.bravonor.adsdk.tt.TTInterstetialAD;
import com.bravonor.adsdk.tt.TtInitListener;
import com.bravonor.adsdk.tx.GDTInterstetialAD;
import com.bravonor.adsdk.tx.TxInitListener;

import java.util.UUID;

public class KjNativeInterstitialAd implements ReqCallBack {
    public Activity activity;
    public KjInterstitialADListener adListener;
    public String adZoneId;
    /**
     * Source code of the current ad ("bd", "tx", "tt", "ks" or "kj"), set by loadPlatformAd. It
     * starts empty, so showAd and destroy match no case before a strategy arrives.
     */
    public String adType = "";
    /**
     * Decrypted strategy from the last switch reply. The error listeners read its spare app id and
     * code zone id, and they only try a spare when it is non-null.
     */
    public SwitchData switchData;
    public GDTInterstetialAD gdtAd;
    public BaiduInterstetialAD bdAd;
    public TTInterstetialAD ttAd;
    public KSInterstetialAD ksAd;
    public KJInteractionAD kjAd;
    /**
     * Id sent with every state and exception report. It comes from the strategy, or is a random
     * UUID with its dashes removed when the strategy's uuid is empty or the switch request fails.
     */
    public String uuid;
    /**
     * Set right after the switch request is sent, so onReqSuccess can log the round trip in
     * milliseconds.
     */
    public long requestStartTime;
    /**
     * Attempt counter: 1 for the primary source. requestAd resets it on each new request, and each
     * error listener raises it before loading a spare.
     */
    public int spareIndex = 1;


    /**
     * Only the zone id is kept from drawSlot; nothing is requested until loadAd is called.
     */
    public KjNativeInterstitialAd(Activity activity, DrawSlot drawSlot, KjInterstitialADListener adListener) {
        this.activity = activity;
        this.adZoneId = drawSlot.getAdZoneId();
        this.adListener = adListener;
    }


    public void loadAd() {
        // Destroying first releases a previous "tx" or "tt" ad object before a new one can replace
        // it.
        destroy();
        requestAd();
    }

    public void showAd() {
        // Nothing happens when the current source's ad is not built yet, for example while the tx
        // or tt SDK is still initialising, or when adType is empty.
        switch (adType) {
            case "bd":
                if (bdAd != null) {
                    bdAd.show();
                }
                break;
            case "tx":
                if (gdtAd != null) {
                    gdtAd.show();
                }
                break;
            case "tt":
                if (ttAd != null) {
                    ttAd.show();
                }
                break;
            case "ks":
                if (ksAd != null) {
                    ksAd.show();
                }
                break;
            case "kj":
                if (kjAd != null) {
                    kjAd.show();
                }
                break;
        }
    }

    public void destroy() {
        // Only the "tx" and "tt" ads are destroyed and cleared; the other source objects stay
        // referenced until loadPlatformAd replaces them.
        switch (adType) {
            case "tx":
                if (gdtAd != null) {
                    gdtAd.destroy();
                    gdtAd = null;
                }
                break;
            case "tt":
                if (ttAd != null) {
                    ttAd.destroy();
                    ttAd = null;
                }
                break;
        }
    }

    /**
     * 获取策略接口
     */
    @Override
    public void onReqSuccess(int type, Object data) {

        // Only type 1 is handled here. Its reply is logged and parsed as the switch strategy.
        // State and exception reports also pass this object as their callback, and their replies
        // are ignored here.
        if (type == 1) {
            Log.i("interface_time", "interstitial_switch：" + (System.currentTimeMillis() - requestStartTime));
            //解密返回的 data
            String decrypt = EncryptUtils.decrypt(data.toString());
            switchData = new Gson().fromJson(decrypt, SwitchData.class);
            if (switchData != null) {
                // An empty uuid from the server is replaced by a local one so that later reports
                // still carry an id.
                if ("".equals(switchData.getUuid())) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    uuid = switchData.getUuid();
                }
                // Code "200" means a usable strategy: the primary source is loaded with no failed
                // source ("") and with the current spareIndex, which is 1 after requestAd.
                if ("200".equals(switchData.getCode())) {
                    loadPlatformAd(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), spareIndex);
                } else {
                    String msg = "未知错误";
                    String code = "0";
                    String spareType = "";
                    if (switchData.getMsg() != null) {
                        msg = switchData.getMsg();
                    }
                    if (switchData.getCode() != null) {
                        code = switchData.getCode();
                    }
                    if (switchData.getSpareType() != null) {
                        spareType = switchData.getSpareType();
                    }

                    // The caller is told first. Because switchData is non-null here,
                    // listener.error then also tries spareType as a fallback source.
                    adListener.onFailed(msg);
                    listener.error("switch", msg, spareType, "", code, spareIndex);
                }
            }
        }

    }


    @Override
    public void onReqFailed(int type, String msg) {
        // When switchData is still null, as on a first load, listener.error only sends the
        // exception report and tries no spare source.
        if (type == 1) {
            Log.i("return", "switch_f:" + msg);
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            listener.error("switch", msg, "", "", "", spareIndex);
            adListener.onFailed(msg);
        }
    }

    private void requestAd() {
        // lastVideoShowTime and noAdTime come from shared storage. A stored noAdTime of 0 falls
        // back to 30, the minutes shown in the failure message below.
        long lastTime = SpUtils.getLong(activity, "lastVideoShowTime");

        int noAdTime;
        if (SpUtils.getInt(activity, "noAdTime") == 0) {
            noAdTime = 30;
        } else {
            noAdTime = SpUtils.getInt(activity, "noAdTime");
        }

        // While the interval has not passed, no request is made and the caller gets a failure
        // naming the ad-free minutes.
        if (TimeUtils.isIntervalPassed(lastTime, System.currentTimeMillis(), noAdTime)) {
            spareIndex = 1;

            // The parameters are encrypted before sending. The reply is handled in onReqSuccess or
            // onReqFailed.
            ApiRequest.requestSwitch(activity, EncryptUtils.encrypt(ParamsUtils.buildParams(activity, "switch", adZoneId, "inScreen")), this);
            requestStartTime = System.currentTimeMillis();
        } else {
            adListener.onFailed("您已获得" + noAdTime + "分钟免广告权益");
        }
    }

    /**
     * Sends one encrypted show or click report for a given source attempt to the server; uuid ties
     * it to the switch request.
     */
    private void requestAdSource(String adStatus, String adType, String adZoneId, int spareChannel, String errorMsg, String spareAppId, String spareCodeZoneId) {
        ApiRequest.reportAdState(activity, EncryptUtils.encrypt(ParamsUtils.buildParams(activity, adStatus, adZoneId, spareChannel, uuid, adType, "", spareAppId, spareCodeZoneId, "")), this);
    }

    /**
     * Same report as requestAdSource with the bid status and bid price added; used by the "tx"
     * source, whose listener carries bidding data.
     */
    private void requestAdSourceWithBid(String adStatus, String adType, String adZoneId, int spareChannel, String errorMsg, String spareAppId, String spareCodeZoneId, int bidStatus, String bidPrice) {
        ApiRequest.reportAdState(activity, EncryptUtils.encrypt(ParamsUtils.buildParams(activity, adStatus, adZoneId, spareChannel, uuid, adType, "", spareAppId, spareCodeZoneId, "", bidStatus, bidPrice)), this);
    }

    /**
     * Builds the ad object for one source. errorAdType is the source that just failed, empty on
     * the first attempt; when it equals the source being loaded, that SDK's init is skipped.
     * spareType is the next source to fall back to. An empty spareType marks the last attempt, so
     * only then is adListener.onFailed called.
     */
    private void loadPlatformAd(String adType, String errorAdType, String spareType, String adAppId, String adCodeZoneId, int spareIndex) {
        this.adType = adType;
        if (adType == null) {
            return;
        }
        switch (adType) {
            case "bd":
                // Each third-party source is used only if its SDK class is found at runtime.
                // Otherwise the failure goes to the error listener, which moves on to the spare.
                if (ClassUtils.isClassExist("com.baidu.mobads.sdk.api.InterstitialAd")) {
                    if (!"bd".equals(errorAdType)) {
                        SdkInitUtils.initBd(activity, adAppId);
                    }

                    bdAd = null;
                    bdAd = new BaiduInterstetialAD(activity, adListener, listener, adCodeZoneId, spareType, spareIndex);
                } else {
                    Log.e("AdSDK", "BD sdk not import , will do nothing");
                    if ("".equals(spareType))
                        adListener.onFailed("BD sdk not import , will do nothing");
                    listener.error("bd", "BD sdk not import , will do nothing", spareType, adCodeZoneId, "", spareIndex);

                }
                break;
            case "tx":
                if (ClassUtils.isClassExist("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {

                    // The tx ad is built only after its SDK init reports success, so gdtAd stays
                    // null until then and showAd does nothing. The strategy's bid floor is passed
                    // for bidding.
                    if (!errorAdType.equals("tx")) {
                        SdkInitUtils.initTx(activity, adAppId, new TxInitListener() {
                            @Override
                            public void onSuccess() {
                                gdtAd = null;

                                gdtAd = new GDTInterstetialAD(activity, adListener, bidPriceListener, adCodeZoneId, spareType, spareIndex, switchData.getBidFloor());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                if ("".equals(spareType))
                                    adListener.onFailed(code + ":" + msg);
                                listener.error("tx", code + ":" + msg, spareType, adCodeZoneId, "", spareIndex);
                            }
                        });
                    } else {
                        gdtAd = null;
                        gdtAd = new GDTInterstetialAD(activity, adListener, bidPriceListener, adCodeZoneId, spareType, spareIndex, switchData.getBidFloor());
                    }
                } else {
                    Log.e("AdSDK", "GDT sdk not import , will do nothing");
                    if ("".equals(spareType))
                        adListener.onFailed("GDT sdk not import , will do nothing");
                    // tx failures go through bidPriceListener with bid status -1 and price "-1".
                    bidPriceListener.error("tx", "GDT sdk not import , will do nothing", spareType, adCodeZoneId, "", spareIndex, -1, "-1");
                }
                break;
            case "tt":
                if (ClassUtils.isClassExist("com.bytedance.sdk.openadsdk.TTAdNative")) {

                    // Like tx, the tt ad is built only once SDK init succeeds. An init failure is
                    // reported like a load error, so the spare is tried.
                    if (!errorAdType.equals("tt")) {
                        SdkInitUtils.initTt(activity, adAppId, new TtInitListener() {
                            @Override
                            public void onSuccess() {
                                ttAd = null;
                                ttAd = new TTInterstetialAD(activity, adCodeZoneId, adListener, listener, spareType, spareIndex, switchData.getConfirmAgain());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                if ("".equals(spareType))
                                    adListener.onFailed(code + ":" + msg);
                                listener.error("tt", code + ":" + msg, spareType, adCodeZoneId, "", spareIndex);

                            }
                        });
                    } else {
                        ttAd = null;
                        ttAd = new TTInterstetialAD(activity, adCodeZoneId, adListener, listener, spareType, spareIndex, switchData.getConfirmAgain());
                    }
                } else {
                    Log.e("AdSDK", "CSJ sdk not import , will do nothing");
                    if ("".equals(spareType))
                        adListener.onFailed("CSJ sdk not import , will do nothing");
                    listener.error("tt", "CSJ sdk not import , will do nothing", spareType, adCodeZoneId, "", spareIndex);
                }
                break;
            case "ks":
                if (ClassUtils.isClassExist("com.kwad.sdk.api.KsAdSDK")) {
                    // ks is initialised synchronously on every load, even when it is retrying its
                    // own failure, and its ad is built right after.
                    SdkInitUtils.initKs(activity, adAppId);

                    ksAd = new KSInterstetialAD(activity, adListener, listener, adCodeZoneId, spareType, spareIndex);
                } else {
                    Log.e("AdSDK", "KS sdk not import , will do nothing");
                    if ("".equals(spareType))
                        adListener.onFailed("KS sdk not import , will do nothing");
                    listener.error("ks", "KS sdk not import , will do nothing", spareType, adCodeZoneId, "0", spareIndex);
                }
                break;
            case "kj":
                // The own source needs no third-party SDK.
                kjAd = new KJInteractionAD(activity, adListener, listener, adCodeZoneId, spareType, spareIndex);
                break;
        }
    }


    /**
     * Callbacks for the tx source. An empty bid price is sent as "-1" in every report.
     */
    public AdStateBidPriceListener bidPriceListener = new AdStateBidPriceListener() {
        @Override
        public void show(String adType, String spareAppId, String spareCodeZoneId, int spareIndex, int bidStatus, String bidPrice) {
            requestAdSourceWithBid("show", adType, adZoneId, spareIndex, "0", spareAppId, spareCodeZoneId, bidStatus, TextUtils.isEmpty(bidPrice) ? "-1" : bidPrice);
        }

        @Override
        public void click(String adType, String spareAppId, String spareCodeZoneId, int spareIndex, int bidStatus, String bidPrice) {
            requestAdSourceWithBid("click", adType, adZoneId, spareIndex, "0", spareAppId, spareCodeZoneId, bidStatus, TextUtils.isEmpty(bidPrice) ? "-1" : bidPrice);
        }

        @Override
        public void error(String adType, String msg, String spareType, String spareAppId, String spareCodeZoneId, int spareIndex, int bidStatus, String bidPrice) {
            // Reports the exception, then raises the attempt counter and loads spareType, with
            // this source as errorAdType and an empty spare type. Example: primary "tt" with spare
            // "tx". A tt error loads tx; if tx also fails, its empty spareType notifies the
            // caller, and the next loadPlatformAd("") matches no case and stops.
            ApiRequest.reportException(activity, EncryptUtils.encrypt(ParamsUtils.buildParams(activity, "exception", adZoneId, adType, spareIndex + ":" + msg, spareAppId, spareCodeZoneId, uuid, spareIndex, bidStatus, TextUtils.isEmpty(bidPrice) ? "-1" : bidPrice)), KjNativeInterstitialAd.this);
            if (switchData != null) {
                //替补
                KjNativeInterstitialAd.this.spareIndex++;
                // The index passed on is the failing attempt's callback index plus one, not the
                // field.
                loadPlatformAd(spareType, adType, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), spareIndex + 1);
            }
        }
    };
    /**
     * Callbacks for every source except tx and for switch failures. Show and click become state
     * reports; errors take the same exception-and-fallback path as bidPriceListener.
     */
    public AdStateListener listener = new AdStateListener() {
        @Override
        public void show(String adType, String spareAppId, String spareCodeZoneId, int spareIndex) {
            requestAdSource("show", adType, adZoneId, spareIndex, "0", spareAppId, spareCodeZoneId);
        }

        @Override
        public void click(String adType, String spareAppId, String spareCodeZoneId, int spareIndex) {
            requestAdSource("click", adType, adZoneId, spareIndex, "0", spareAppId, spareCodeZoneId);
        }

        @Override
        public void error(String adType, String msg, String spareType, String spareAppId, String spareCodeZoneId, int spareIndex) {
            ApiRequest.reportException(activity, EncryptUtils.encrypt(ParamsUtils.buildParams(activity, "exception", adZoneId, adType, spareIndex + ":" + msg, spareAppId, spareCodeZoneId, uuid, spareIndex)), KjNativeInterstitialAd.this);
            // Only a parsed strategy allows a fallback. A switch failure before any reply just
            // reports.
            if (switchData != null) {
                //替补
                KjNativeInterstitialAd.this.spareIndex++;
                loadPlatformAd(spareType, adType, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), spareIndex + 1);
            }
        }
    };

}
