/*
 * Hosts the game and is the object the script's native calls reach through getInstance. onCreate
 * stores the instance and then starts the helpers, the ad SDK, the ad manager and the install SDK.
 * The install SDK's install and wake-up answers fill the channel code and bound data that the
 * getters return to the script. Results going the other way, such as a picked head image, travel
 * as script text through callJsFun. Work that touches views is posted with runOnUiThread.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.ralvotor.wechat.BitmapUtil;

import org.cocos2dx.javascript.util.MiitHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.res.Resource;

/**
 * The game's activity. onCreate starts the helpers that the script's calls go through; callJsFun
 * hands a script to the engine on its GL thread.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    private static final int REQ_CAMERA = 1;
    private static final int REQ_PICK = 2;

    /**
     * Set in onCreate; before then getInstance returns null and callJsFun throws
     * NullPointerException.
     */
    private static AppActivity m_Instance;
    private AdMgr mAdMgr;
    /**
     * Empty until the install SDK answers; a later wake-up overwrites both this and mBindData.
     */
    private String mChannelCode = "";
    private String mBindData = "";
    private String mUserId = "";

    /** Wake-up data comes with the intent that starts or wakes the activity. */
    private final com.fm.openinstall.a.c mWakeUpAdapter = new com.fm.openinstall.a.c() {
        @Override
        public void a(com.fm.openinstall.b.a_2 data) {
            setAppData(data);
        }
    };

    public static AppActivity getInstance() {
        return m_Instance;
    }

    /**
     * The engine's script evaluation must run on its GL thread, so the call is queued there and
     * returns before the script runs.
     */
    public static void callJsFun(final String script) {
        m_Instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the ad manager is created, because the ad objects look the activity up
        // through getInstance when they load.
        m_Instance = this;
        AppHelp.setContext(this);

        WechatHelp wechatHelp = new WechatHelp();
        wechatHelp.setContext(this);
        wechatHelp.regToWx();

        new MiitHelper().getDeviceIds(this);

        // The ad SDK must be started before AdMgr loads anything, since every ad request goes
        // through TTAdManagerHolder.get().
        TTAdManagerHolder.init(this);
        mAdMgr = new AdMgr();

        OpenInstall.init(this);
        OpenInstall.getInstall(new com.fm.openinstall.a.a_2() {
            @Override
            public void a(com.fm.openinstall.b.a_2 data) {
                setAppData(data);
            }
        });
        OpenInstall.getWakeUp(getIntent(), mWakeUpAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent);
        OpenInstall.getWakeUp(intent, mWakeUpAdapter);
    }

    /**
     * Shared by the install and wake-up answers, so whichever arrives last decides both values.
     */
    private void setAppData(com.fm.openinstall.b.a_2 data) {
        mChannelCode = data.getChannel();
        mBindData = data.getData();
    }

    public AdMgr getAdMgr() {
        return mAdMgr;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public String getBindData() {
        return mBindData;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getGameUserId() {
        return mUserId;
    }

    public void setEffectPoint(String key, String value) {
        // value must be a decimal number, for example "12" reports 12; anything else makes
        // Long.parseLong throw NumberFormatException.
        OpenInstall.reportEffectPoint(key, Long.parseLong(value));
    }

    public String getPackageInfo() {
        JSONObject json = new JSONObject();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            json.put("packageName", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, e.toString());
        }
        // If the package is not found, the error is only logged and an empty JSON object is
        // returned.
        return json.toString();
    }

    public void showDialog(final String msg, final String title) {
        // Dialogs must be created on the UI thread, so building this one is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AppActivity.this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * Offers the camera or the gallery for a head picture; the result goes to the script as a
     * Base64 PNG through OSUtilsInst.rspFetchImg.
     */
    public void fetchHeadImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(AppActivity.this).inflate(Resource.pop_item(), null);
                // A focusable popup shown across the bottom. The cancel button's id matches
                // neither branch in the listener, so clicking it only dismisses the popup.
                final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (v.getId() == Resource.icon_btn_camera()) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
                        } else if (v.getId() == Resource.icon_btn_select()) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQ_PICK);
                        }
                    }
                };
                view.findViewById(Resource.icon_btn_camera()).setOnClickListener(listener);
                view.findViewById(Resource.icon_btn_select()).setOnClickListener(listener);
                view.findViewById(Resource.icon_btn_cancel()).setOnClickListener(listener);
                popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker, or a missing result intent, sends nothing back to the
        // script.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQ_CAMERA) {
                // When no output file is given, the camera returns its image in the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQ_PICK) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
        } catch (Exception e) {
            // A failed read leaves bitmap null, so nothing is sent.
            Log.i(TAG, "fetch image fail: " + e.toString());
        }
        if (bitmap != null) {
            // NO_WRAP keeps the Base64 text on one line, and the Base64 alphabet contains no
            // quote, so the text can sit unescaped inside the quoted script argument.
            String img = Base64.encodeToString(BitmapUtil.compressToPng(bitmap, true), Base64.NO_WRAP);
            callJsFun("OSUtilsInst.rspFetchImg('" + img + "')");
        }
    }
}
