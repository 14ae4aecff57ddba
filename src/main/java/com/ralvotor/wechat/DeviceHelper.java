/*
 * Collects device identifiers and app details into a JSON string, copies text to the clipboard,
 * and runs Alipay payments on a worker thread whose result map is passed to payHandler and then to
 * WechatHelp. Almost every method reads the static activity field, so it must be assigned before
 * use. Identifier lookups fall back from one source to the next and turn most failures into empty
 * strings. Several lookups issue permission requests as a side effect. The device UUID is stored
 * in SharedPreferences, so later calls read back the same value.
 */
package com.ralvotor.wechat;

import android.Manifest;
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.WechatHelp;

public class DeviceHelper {

    /**
     * Context for system services, preferences and permission requests. When it is null, calls
     * either fail inside their own catch blocks or throw NullPointerException, depending on the
     * method.
     */
    public  static  AppActivity activity;

    /**
     * getDeviceInfo reports oaid, vaid and aaid only when this is true and SDK_INT is above 28.
     */
    public static  boolean oaidEnabled = false;

    /**
     * When that condition fails, getDeviceInfo overwrites these with empty strings, so the values
     * are gone until something assigns them again.
     */
    public  static  String oaid = "";
    public  static String vaid = "";
    public  static String aaid = "";

    public static String getSdkVersion(){
        return  Integer.toString(Build.VERSION.SDK_INT);
    }

    /**
     * Returns the IMEI for SIM slot index, or an empty string. On API 26+ it reads the IMEI only
     * if READ_PHONE_STATE is granted; otherwise it requests permissions and leaves the value
     * empty. If anything throws, it retries getDeviceId(int) by reflection. Any empty result then
     * falls back to the slot-less getDeviceImei.
     */
    public static String getImei(int index)
    {
        String imei = "";
        TelephonyManager telephonyManager = null;
        try
        {
            telephonyManager = (TelephonyManager) activity.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // TelephonyManager.getImei(int) is public only from API 26, so older versions reach it
            // by reflection.
            if (Build.VERSION.SDK_INT >= 26)
            {
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermission(Manifest.permission.READ_PHONE_STATE);
                } else
                {
                    imei = telephonyManager.getImei(index);
                    Log.i("getDeviceIDNew", "getImei fun");
                }
            } else
            {
                imei = invokeTelephonyMethod(telephonyManager, "getImei", index);
                Log.i("getDeviceIDNew", "getDoubleImei fun");

            }

        } catch (Exception e)
        {
            try
            {
                // telephonyManager may still be null here if getSystemService threw. The helper
                // catches the resulting exception and returns null.
                imei = invokeTelephonyMethod(telephonyManager, "getDeviceId", index);
            } catch (Exception e1)
            {
                Log.e("getDeviceIDNew", "get device id fail: " + e.toString());
            }
        }
        if (imei == null || imei.length() == 0)
        {
            try
            {
                imei = getDeviceImei();
            } catch (Exception e)
            {
                Log.i("getDeviceIDNew", "getDeviceID fail" + e.toString());
            }
        }

        return imei == null ? "" : imei;
    }

    /**
     * Looks up a public method with this name and one int parameter on the manager's runtime
     * class, invokes it with slotID, and converts a non-null result with toString. A missing
     * method or any other failure yields null.
     */
    private static String invokeTelephonyMethod(TelephonyManager telephonyManager, String predictedMethodName, int slotID)
    {
        String result = null;
        try
        {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            java.lang.reflect.Method getSimID = telephonyClass.getMethod(predictedMethodName,int.class);
            Object imei = getSimID.invoke(telephonyManager, slotID);
            if (imei != null)
            {
                result = imei.toString();
            }
        } catch (Exception e)
        {
        }
        return result;
    }

    /**
     * Does the clipboard write on the UI thread. Exceptions are swallowed, so a failed copy is
     * silent.
     */
    public static void copyToClipboard(final String text)
    {
        Runnable black = new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 11) {
                        setClipboard(text);
                    } else {
                        ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(text);
                    }
                }
                catch (Exception e) {

                }
            }
        };

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the copy may not have happened when this returns.
        activity.runOnUiThread(black);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setClipboard(String text){
        try {
            ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText(null, text));
        }
        catch (Exception e) {

        }
    }


    /**
     * Returns the UUID stored under device_id in device_id.xml, creating and committing it on the
     * first call. Holding the class lock keeps two first calls from storing different UUIDs. A
     * malformed stored string makes UUID.fromString throw IllegalArgumentException.
     */
    private static UUID getDeviceUuid() {
        synchronized (DeviceHelper.class) {
            final SharedPreferences preferences = activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
            final String id = preferences.getString("device_id", null);
            if (id != null)
                return UUID.fromString(id);
            else {
                final String fallback = getDeviceFallbackId();
                try {
                    // A name-based UUID means the same fallback id always gives the same UUID.
                    // Only an empty fallback gets a random one.
                    UUID uuid =  !TextUtils.isEmpty(fallback) ? UUID.nameUUIDFromBytes(fallback.getBytes("utf8")) : UUID.randomUUID();
                    // commit writes synchronously, so the value is persisted before the UUID is
                    // returned.
                    preferences.edit().putString("device_id", uuid.toString()).commit();
                    return uuid;
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }

        }
    }


    /**
     * Takes the first non-empty of the MAC (not the placeholder that newer systems return), the
     * IMEI and the Android ID.
     */
    private static  String getDeviceFallbackId() {
        String lastId = getWifiMacAddress();
        lastId = !TextUtils.isEmpty(lastId) && !"02:00:00:00:00:00".equals(lastId) ? lastId :getDeviceImei();
        lastId = !TextUtils.isEmpty(lastId) ? lastId :getAndroidId();
        // If all three sources are empty, the result is empty and getDeviceUuid stores a random
        // UUID instead.
        return lastId;
    }



    /**
     * Builds one JSON object of identifiers and app data and returns its string form. Because
     * getDeviceImei and getImei can call requestPermission, a call here can bring up a permission
     * dialog.
     */
    public static String getDeviceInfo(){
        JSONObject info = new JSONObject();

        // hd_devid uses the IMEI without a slot, while hd_imei and hd_imei_1 ask for slots 0 and
        // 1.
        info.put("hd_devid",getDeviceImei());
        info.put("hd_android_id",getAndroidId());
        info.put("hd_imei",getImei(0));
        info.put("hd_imei_1",getImei(1));
        String manu = Build.MANUFACTURER;
        info.put("hd_manu",  (manu == null? "" : manu)  );

        // After the first call, the UUID is read back from preferences, so hd_uuid stays the same
        // even if the identifiers it came from change later.
        UUID uuid = getDeviceUuid();
        info.put("hd_uuid",  (uuid == null? "" : uuid.toString())   );

        info.put("hd_mac",getWifiMacAddress());
        info.put("hd_client_ver", getAppVersionCode());
        info.put("hd_platform", "android");

        // Example: with oaidEnabled true on API 28, the three ids are still cleared. Only API 29
        // and above report them.
        if(!oaidEnabled || Build.VERSION.SDK_INT <= 28){
            oaid = "";
            vaid = "";
            aaid = "";
        }

        info.put("oaid",oaid);
        info.put("vaid",vaid);
        info.put("aaid",aaid);

        String infoStr = info.toString();
        Log.i("getDeviceInfo",infoStr);
        return infoStr;
    }

    /**
     * Runs PayTask.payV2 on a new thread and posts its result map to payHandler with what = 1, so
     * the WechatHelp callbacks run on the handler's thread.
     */
    public static void startAlipay(final String orderInfo){
        Log.i("ALIPAY",orderInfo);
        try {

            //必须在独立的线程中支付
            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask aliPay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = aliPay.payV2(orderInfo, true);
                    Log.i("ALIPAY",result.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
        catch (Exception e) {
            // Only errors while creating or starting the thread land here. Errors inside run()
            // happen on the worker thread, outside this try.
            Log.i("ALIPAY",e.getMessage());
            WechatHelp.payFail(e.getMessage());
        }
    }


    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that initializes
     * this class. It maps resultStatus to a message: 9000 calls paySucc and returns, and every
     * other outcome calls payFail with the chosen text. Example: "6001" sets the cancel text and
     * then reaches payFail.
     */
    @SuppressLint("HandlerLeak")
    private static Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // This default text also covers a null map or a map without resultStatus.
                    String resultInfo = "支付失败" ;
                    if(result!= null && result.containsKey("resultStatus")){
                        String resultStatus = result.get("resultStatus");
                        // 判断resultStatus 为9000则代表支付成功
                        if(resultStatus == null){
                            //支付失败
                            resultInfo = "支付失败";
                        }
                        else if (TextUtils.equals(resultStatus, "9000")) {

                            WechatHelp.paySucc();
                            return;
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            resultInfo = "用户取消[code:6001]";
                        }  else if (TextUtils.equals(resultStatus, "8000")) {
                            resultInfo = "正在处理中，支付结果未知[code:8000]";
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            resultInfo = "订单支付失败[code:4000]";
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            resultInfo = "重复请求[code:5000]";
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            resultInfo  = "网络连接出错[code:6002]";
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            resultInfo = "支付结果未知[code:6004]";
                        } else  {
                            // 其它值就可以判断为支付失败
                            resultInfo = "其它支付错误";
                        }
                    }



                    WechatHelp.payFail(resultInfo);

                }
                default:
                    break;
            }
        }
    };


    /**
     * On API 28+ this reads the long version code, which also includes the major part; older
     * versions read the int versionCode. If the package lookup fails, it returns "0".
     */
    public static  String getAppVersionCode(){
        String versionCode = "0";
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(),0);
            versionCode =  Build.VERSION.SDK_INT >= 28? Long.toString(info.getLongVersionCode()) :Integer.toString(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode == null? "0":versionCode;
    }


    /**
     * The gate checks only CAMERA. On API 23+ with CAMERA not granted, it requests the given
     * permission together with the camera and storage permissions and returns true. If CAMERA is
     * granted, it returns false without requesting anything, even when the given permission is
     * missing.
     */
    public static boolean requestPermission(String permission){
        try {
            if (Build.VERSION.SDK_INT >= 23 && !DeviceHelper.hasPermission("android.permission.CAMERA")) {
                String[] arrayOfString = {permission,
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                // The request is asynchronous. Returning true means a request was issued, not that
                // anything was granted; 4 is the code the activity's result callback receives.
                activity.requestPermissions(arrayOfString, 4);

                return true;
            }
        }
        catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns true only when both the platform check and the support-library check report granted.
     * Below API 23, or when a check throws, it returns true.
     */
    private static boolean hasPermission(String permission){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        catch (Exception e) {

        }
        return true;
    }

    /**
     * Returns the connected Wi-Fi MAC, or an empty string when there is none or a call fails.
     * Recent Android versions report 02:00:00:00:00:00, which getDeviceFallbackId treats as
     * missing.
     */
    private  static String getWifiMacAddress() {
        String WifiAddress = "";
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (null != info) {
                WifiAddress =  info.getMacAddress();
            }
        }
        catch (Exception e) {

       }
        return   WifiAddress == null? "" : WifiAddress;
    }

   /**
    * Returns "" at once whenever requestPermission issued a request, that is on API 23+ while
    * CAMERA is not granted. Otherwise it reads getImei (API 26+) or getDeviceId. A
    * SecurityException is logged and gives "", while other exceptions propagate to the caller.
    */
   private  static String getDeviceImei(){
        String imei = "";
        if(requestPermission(Manifest.permission.READ_PHONE_STATE)){
            return "";

        }

       TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

      try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
          {
              imei = tm.getImei();
          } else
          {
              imei = tm.getDeviceId();

          }
      }

      catch (SecurityException ex){
          ex.printStackTrace();
      }

       return   imei == null? "" : imei;
   }

   /**
    * Treats a null value, a value of eight or fewer characters, or the constant compared here as
    * missing and returns "". Any exception also gives "".
    */
   private static String getAndroidId(){
       String a_id = "" ;
       try {
           a_id = Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
           if(a_id != null && a_id.length() > 8 && !"9774d56d682e549c".equals(a_id)){
                Log.i("getAndroidID","seccess" );
           }
           else{
               Log.i("getAndroidID","error" );
               a_id = "";
           }

       }
       catch (Exception ex){
           a_id = "";
       }
       return a_id;
   }


}
