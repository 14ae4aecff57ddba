/*
 * Gathers device identifiers, the app version and storage paths, and handles the clipboard,
 * runtime permission requests and Alipay payments for the host activity. Almost every method works
 * through the static mAppContent, so setContext has to run before them. getDeviceInfo is the main
 * consumer: it combines the per-slot IMEI lookups, the Android ID, the MAC address, a persisted
 * UUID and the OAID-family fields into one JSON string. alipay runs the payment on a worker thread
 * and posts the result map to mHandler, which turns the status into a WechatHelp.paySucc or
 * payFail call.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

public class AppHelp {
    protected static final String MAC_FILE = "mac_id.xml";
    /**
     * Key and private preferences file under which deviceUuid stores the UUID string.
     */
    protected static final String PREFS_DEVICE_ID = "device_id";
    protected static final String PREFS_FILE =  "device_id.xml";

    /**
     * Null until setContext is called; the methods below read it for context services, preferences
     * and the UI thread.
     */
    public static AppActivity mAppContent;
    /**
     * Nothing in this class sets these to a non-empty value; getDeviceInfo reports them only when
     * isSupportOaid is true and the API level is above 28, and otherwise overwrites them with
     * empty strings.
     */
    public static String strOaid = "";
    public static String strVaid = "";
    public static String strAaid = "";
    public static boolean isSupportOaid = false;

    public static void setContext(final AppActivity input) {
        mAppContent = input;
    }

    /**
     * The what code alipay uses for its result message; handleMessage acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static void showConversation(final String title, final String tag) {
    }

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Default failure text, used when the result map is null, lacks resultStatus
                    // or holds a null status.
                    String retMsg = "支付失败";
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    if (payResult != null && payResult.containsKey("resultStatus")) {
                        String resultStatus = payResult.get("resultStatus");
                        if (resultStatus != null) {
                            // 9000 is the only success path; the return skips the break, and every
                            // branch calls exactly one of paySucc or payFail.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                WechatHelp.paySucc();
                                return;
                            } else {
                                // 判断resultStatus 为非“9000”则代表可能支付失败
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    retMsg = "用户取消[code:6001]";
                                } else if (TextUtils.equals(resultStatus, "8000")) {
                                    retMsg = "正在处理中，支付结果未知[code:8000]";
                                } else if (TextUtils.equals(resultStatus, "4000")) {
                                    retMsg = "订单支付失败[code:4000]";
                                } else if (TextUtils.equals(resultStatus, "5000")) {
                                    retMsg = "重复请求[code:5000]";
                                } else if (TextUtils.equals(resultStatus, "6002")) {
                                    retMsg = "网络连接出错[code:6002]";
                                } else if (TextUtils.equals(resultStatus, "6004")) {
                                    retMsg = "支付结果未知[code:6004]";
                                } else {
                                    // Any status not listed gets the generic message but is still
                                    // reported as a failure.
                                    retMsg = "其它支付错误";
                                }
                                WechatHelp.payFail(retMsg);
                            }
                        } else {
                            WechatHelp.payFail(retMsg);
                        }
                    }else{
                        WechatHelp.payFail(retMsg);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 保存设备UUID，并返回该UUID
     */
    private static synchronized UUID deviceUuid() {
        UUID uid = null;

        SharedPreferences prefs = mAppContent.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        // Once a UUID is stored it is returned on every later call, so the identifier stays fixed
        // even if the MAC, device id or Android ID change afterwards.
        String id = prefs.getString(PREFS_DEVICE_ID, null);

        if (id != null) {
            // Use the ids previously computed and stored in the prefs file
            uid = UUID.fromString(id);
        } else {

            // Only reached on first use; the phone ID serves only as the seed for the UUID.
            String devId = getPhoneID();

            // 由设备标识生成UUID，取不到标识时随机生成
            try {
                if (!TextUtils.isEmpty(devId)) {
                    // nameUUIDFromBytes is deterministic, so the same phone ID always gives the
                    // same UUID, and a cleared preferences file yields the same value again as
                    // long as the source ID is unchanged.
                    uid = UUID.nameUUIDFromBytes(devId.getBytes("utf8"));
                } else {
                    uid = UUID.randomUUID();
                } // Save the new ID
                // commit writes synchronously, so the value is stored before the method returns,
                // and a second caller held off by synchronized will find it.
                prefs.edit().putString(PREFS_DEVICE_ID, uid.toString()).commit();

            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

        }

        return uid;
    }

    /**
     * 获取AndroidID
     */
    private static String getAndroidId() {
        String deviceId = "";
        try{
            deviceId = Settings.Secure.getString(mAppContent.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Accepts only a non-null value longer than eight characters that is not the one
            // literal rejected here; anything else is reported as empty so callers treat it as
            // missing.
            if(deviceId !=null && deviceId.length()>8 && !("9774d56d682e549c".equals(deviceId)))
            {
                Log.i("getAndroidID","seccess");
            }
            else
            {//获取android失败，直接返回为空
                Log.i("getAndroidID","error");
                deviceId = "";
            }

        }
        catch(Exception e) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 返回当前手机版本号
     */
    public static String getAndroidVerNum() {
        // For example a device on API 29 yields "29".
        String retStr = Integer.toString(Build.VERSION.SDK_INT);
        return retStr;
    }

    /**
     * 获取deviceID
     */
    private static String getDeviceID() {
        // requestPermissions returns true only when it has just issued a runtime request; then no
        // read is tried and the result is empty. When it returns false the read is attempted, and
        // a SecurityException still leaves the value empty.
        if(AppHelp.requestPermissions("android.permission.READ_PHONE_STATE")) return "";
        String devId = "";
        TelephonyManager tm = (TelephonyManager) mAppContent.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if(Build.VERSION.SDK_INT >=26 ) {
                devId = tm.getImei();
            } else {
                devId = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (devId == null) devId = "";

        return devId;
    }

    /**
     * 获取IMEI
     */
    public static String getDeviceIDNew(int simID) {

        String imei = "";
        TelephonyManager teleManager = null;
        try {
            teleManager = (TelephonyManager)mAppContent.getSystemService(mAppContent.TELEPHONY_SERVICE);
            // On API 26 and later the permission is checked first: without it a request is started
            // and the slot is reported empty for this call, since any grant arrives later.
            if(Build.VERSION.SDK_INT >= 26){
                if (ActivityCompat.checkSelfPermission(mAppContent, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions("android.permission.READ_PHONE_STATE");
                    imei = "";
                }
                else
                {
                    imei = teleManager.getImei(simID);
                    Log.i("getDeviceIDNew", "getImei fun");
                }
            }
            else
            {
                // Below 26, getImei(int) is looked up by reflection on the runtime
                // TelephonyManager class; a missing method yields null instead of an exception.
                imei = getDoubleImei(teleManager, "getImei", simID);
                Log.i("getDeviceIDNew", "getDoubleImei fun");
            }

        } catch (Exception ex) {

            // Any exception above, for example one thrown by getImei, gets a second attempt
            // through a reflected getDeviceId(int) for the same slot.
            try {
                imei = getDoubleImei(teleManager, "getDeviceId", simID);
            }catch (Exception e){
                Log.e("getDeviceIDNew", "get device id fail: " + ex.toString());
            }
        }

        // As a last resort the slot-less getDeviceID is used, so slots 0 and 1 can both end up
        // with the same value.
        if (imei==null || imei.length() == 0){
            try {
                    imei = getDeviceID();
            }
            catch (Exception e)
            {
                Log.i("getDeviceIDNew", "getDeviceID fail" + e.toString());
            }
        }

        if (imei == null) imei = "";
        return imei;
    }

    public static String getDeviceInfo() {
        // Several lookups here can start permission requests on API 23 and later, and the values
        // read during this call do not wait for the user's answer.
        final JSONObject json = new JSONObject();
        json.put("hd_devid", AppHelp.getDeviceID());
        json.put("hd_android_id", AppHelp.getAndroidId());
        json.put("hd_imei",AppHelp.getDeviceIDNew(0));
        json.put("hd_imei_1",AppHelp.getDeviceIDNew(1));

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) manufacturer = "";
        json.put("hd_manu", manufacturer);

        // Returns the stored UUID, or on the first call creates one from getPhoneID and stores it.
        UUID uuid = deviceUuid();
        String strUuid = "";
        if  (uuid != null) {
            strUuid = uuid.toString();
        }
        json.put("hd_uuid", strUuid);

        String strMac = getLocalMacAddress();
        json.put("hd_mac",strMac);

        json.put("hd_client_ver",getVersionCode());

        json.put("hd_platform","android");

        // The static fields themselves are cleared, not just the output, so later calls also
        // report empty until something sets the fields again.
        if(!isSupportOaid ||(Build.VERSION.SDK_INT <= 28))
        {
            strOaid = "";
            strVaid = "";
            strAaid = "";
        }

        json.put("oaid", strOaid);
        json.put("vaid", strVaid);
        json.put("aaid", strAaid);

        String retStr = json.toString();
        Log.i("getDeviceInfo",retStr);

        return retStr;
    }


    /**
     * 通过反射按卡槽获取IMEI
     */
    private static String getDoubleImei(TelephonyManager telephonyManager, String predictedMethodName, int slotID) {
        // Returns null rather than throwing on every failure, including a missing method, a null
        // manager or an exception raised inside the invoked method, so callers must handle null.
        String imei = null;
        try {
            String imeiTryName = predictedMethodName;
            /*获取IMEI码 IMEI是唯一的*/
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass()
                    .getName());
            Method m = telephonyClass.getMethod(imeiTryName, new Class[] {int.class});
            Object response = m.invoke(telephonyManager,slotID);
            if(response != null)
                imei = response.toString();
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * 返回dump文件存放路径
     */
    public static String getDumpPath() {
        // Prefers the first entry of getExternalFilesDirs on KITKAT and later, otherwise
        // getExternalFilesDir; if that returns null, the resulting exception is caught and null is
        // returned, so callers must accept null.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String retStr = getDumpPathKitkat();
                if (retStr != null) {
                    return retStr;
                }
            }
            return mAppContent.getExternalFilesDir("dump").getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    static String getDumpPathKitkat() {
        try {
            File[] dirs = mAppContent.getExternalFilesDirs("dump");
            // An empty array or a null first entry, whose exception is swallowed, both lead to
            // null, which sends getDumpPath to its fallback.
            if (dirs.length > 0) {
                String retStr = dirs[0].getAbsolutePath();
                return retStr;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 复制文本至系统剪切板
     *
     * @param text 文本
     *
     */
    public static void setClipboard(final String text) {
        // The copy is posted to the UI thread, so this method returns before the clipboard
        // changes, and any failure is silently dropped.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 11) {
                        setClipboard11(text);
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) mAppContent.getSystemService(mAppContent.CLIPBOARD_SERVICE);
                        clipboard.setText(text);
                    }
                } catch (Exception e) {
                }

            }
        };

        mAppContent.runOnUiThread(runnable);
    }

    /**
     * 复制文本至系统剪切板
     *
     * @param text 文本
     *
     */
    @TargetApi(11)
    private static void setClipboard11(final String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mAppContent.getSystemService(mAppContent.CLIPBOARD_SERVICE);
            // The clip label is null; only the text is stored.
            ClipData clip = ClipData.newPlainText(null, text);

            clipboard.setPrimaryClip(clip);

        } catch (Exception e) {
        }
    }

    private static void setAiHelpUserInfo(final String domain,final String appKey)
    {
    }

    private static String getLocalMacAddress(){
        String mac = "";
        try {
            // WifiManager is taken from the application context; a null connection info or any
            // exception leaves the MAC empty.
            WifiManager wifiManager = (WifiManager) mAppContent.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
        } catch(Exception e) {
        }

        if(mac == null) {
            mac = "";
        }

        return mac;
    }


    /**
     * The MAC address is tried first. The device id and Android id are tried only when the
     * previous source is empty, or for the MAC also the placeholder that newer systems return.
     */
    private static String getPhoneID(){
        String mac = getLocalMacAddress();

        if(TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac))
        {
            mac = getDeviceID();
        }

        if(TextUtils.isEmpty(mac))
        {
            mac = getAndroidId();
        }

        // Can return empty when all three sources are empty, and deviceUuid then falls back to a
        // random UUID.
        return mac;
    }

    public static String getVersionCode() {
        PackageManager packageManager = mAppContent.getPackageManager(); // 取得PackageManager
        // "0" is returned when the package lookup fails; from API 28 (P) the long version code is
        // read, and older levels read the int field.
        String retStr = "0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mAppContent.getPackageName(), 0); // 取得PackageInfo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                retStr = Long.toString(packageInfo.getLongVersionCode()); // 从PackageInfo中取得版本号
            } else {
                retStr = Integer.toString(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(retStr==null) retStr="0";

        return retStr;
    }

    /**
     * Below API 23 this always returns true, and any exception also counts as granted. On 23+ both
     * the context's and ContextCompat's checkSelfPermission must report granted.
     */
    private static boolean hasPermission(String permission){
        boolean isIn = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                isIn = (mAppContent.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(mAppContent,permission) == PackageManager.PERMISSION_GRANTED);
            }
        }catch (Exception e){
            isIn = true;
        }

        return isIn;
    }

    /**
     * Returns true only when a request was actually issued, which happens on API 23 and later when
     * CAMERA is not held. The decision depends on CAMERA alone, not on the permission passed in,
     * and that permission is requested together with CAMERA and both storage permissions under
     * request code 4. Below 23, when CAMERA is already held, or on an exception, it returns false.
     * The request is asynchronous, so true does not mean the permission was granted.
     */
    public static boolean requestPermissions(String permission)
    {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean needPermission = hasPermission("android.permission.CAMERA") ? false : true;
                if (!needPermission) return false;
                String[] permissions = {
                        permission,
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };

                mAppContent.requestPermissions(permissions,4);
            } else return false;

        }catch (Exception e){
            return false;
        }

        return true;
    }

    /**
     ** 支付宝支付
     **/
    public static void alipay(final String orderInfo){
        Log.i("ALIPAY",orderInfo);
        try {
            // payV2 runs on a new thread, and its result map goes to mHandler as an SDK_PAY_FLAG
            // message, so the outcome reaches WechatHelp on the handler's thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mAppContent);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("ALIPAY", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e)
        {
            Log.i("ALIPAY",e.getMessage());
            WechatHelp.payFail(e.getMessage());
        }
    }




}
