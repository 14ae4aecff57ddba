/*
 * Robolectric tests call the system functions of the JniCall bridge and check what each one does.
 * Some effects are read from Android shadows: the activity finishing, the clipboard, started
 * intents, permission requests, dialogs, popups and logs. Others are read from the script string
 * the bridge hands to the engine, fetched with lastEngine. Two helpers decode those scripts:
 * deviceInfo unwraps the callback and parses its JSON, and assertPngReachedTheScript
 * Base64-decodes the image it carries. The activity, controller and launch used here come from
 * ShellTest.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvotor.wechat.DeviceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.res.Resource;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SystemJobsTest extends ShellTest {
    /**
     * Order matters, because two tests compare this whole array with the one actually requested.
     * Index 0 is phone state and index 1 is camera, and those are the only two grantPhoneAndCamera
     * grants.
     */
    private static final String[] ASKED = {"android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private void grantPhoneAndCamera() {
        // Only the first two are granted, so both storage permissions stay denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED[0], ASKED[1]);
    }

    /**
     * Triggers the request and parses the answer script. The prefix is cut from the front and the
     * closing "')" (2 characters) from the back. Escaped quotes are then restored, because the
     * JSON travels inside a quoted script literal. For example,
     * OSUtilsInst.rspDeviceInfo('{\"a\":1}') becomes {"a":1}.
     */
    private static JSONObject deviceInfo() {
        JniCall.reqDeviceInfo();
        String script = lastEngine();
        String prefix = "OSUtilsInst.rspDeviceInfo('";
        // The script itself is the failure message, so a wrong answer shows exactly what was sent.
        assertTrue(script, script.startsWith(prefix) && script.endsWith("')"));
        return JSON.parseObject(script.substring(prefix.length(), script.length() - 2).replace("\\\"", "\""));
    }

    @Test
    public void exitFinishesTheActivity() {
        JniCall.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionsReachTheScript() {
        assertEquals("1", JniCall.getVersionCode());
        // This answer comes back as a script call rather than as a return value, unlike
        // getVersionCode.
        JniCall.getAndroidVerNum();
        assertEquals("OSUtilsInst.rspAndroidVerNum('35')", lastEngine());
        JSONObject info = JSON.parseObject(JniCall.getPackageInfo());
        assertEquals("com.ralvotor.dbzlm", info.getString("packageName"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals(1, info.getIntValue("versionCode"));
    }

    @Test
    public void deviceInfoCarriesTheImeiAndOaidWithPermissions() {
        grantPhoneAndCamera();
        // With READ_PHONE_STATE granted, the shadowed IMEI must show up as both hd_devid and
        // hd_imei.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("864000000000001");
        JSONObject info = deviceInfo();
        assertEquals("864000000000001", info.getString("hd_devid"));
        assertEquals("864000000000001", info.getString("hd_imei"));
        assertEquals("android", info.getString("hd_platform"));
        // The reported oaid must match what AppHelp cached, and must not be empty.
        assertEquals(AppHelp.strOaid, info.getString("oaid"));
        assertFalse(info.getString("oaid").isEmpty());
        assertFalse(info.getString("aaid").isEmpty());
        // A second request has to give the same hd_uuid, so the id stays the same between calls.
        assertEquals(info.getString("hd_uuid"), deviceInfo().getString("hd_uuid"));
        // With phone and camera already granted, no permission request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deviceInfoWithoutPermissionsAsksAndCarriesNoImei() {
        // Without permissions the id fields are still present, but as empty strings. The call also
        // triggers one request, with code 4, for all four permissions.
        JSONObject info = deviceInfo();
        assertEquals("", info.getString("hd_devid"));
        assertEquals("", info.getString("hd_imei"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
    }

    @Test
    public void deviceUuidFallsBackToTheAndroidIdWithoutAMac() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Name-based UUID of the ANDROID_ID bytes. Both bridges must derive exactly this value.
        String expected = UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes()).toString();
        assertEquals(expected, deviceInfo().getString("hd_uuid"));

        // Clearing device_id.xml means DeviceHelper cannot reuse a stored id and has to derive it
        // again. Its static activity must be set before getDeviceInfo is called.
        activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().clear().commit();
        DeviceHelper.activity = activity;
        assertEquals(expected, JSON.parseObject(DeviceHelper.getDeviceInfo()).getString("hd_uuid"));
    }

    @Test
    public void setClipboardSetsThePrimaryClip() {
        JniCall.setClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void requestPermissionsAsksOnlyWhileCameraIsNotGranted() {
        // Although only one permission is named, nothing is granted yet, so the full ASKED list
        // goes out with request code 4.
        JniCall.requestPermissions("android.permission.READ_PHONE_STATE");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);

        // After a fresh launch the earlier request is no longer the latest one. The null check
        // below then shows that nothing new was requested once camera was granted.
        launch(null);
        grantPhoneAndCamera();
        JniCall.requestPermissions("android.permission.READ_PHONE_STATE");
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void showDialogShowsTitleAndMessageFromBothBridges() {
        // The two bridges take their arguments in opposite orders: this one is (message, title),
        // the com.ralvotor.wechat one is (title, message).
        JniCall.showDialog("the message", "the title");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("the title", shadowOf(dialog).getTitle().toString());
        assertEquals("the message", shadowOf(dialog).getMessage().toString());

        com.ralvotor.wechat.JniCall.showDialog("twin title", "twin message");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("twin title", shadowOf(dialog).getTitle().toString());
        assertEquals("twin message", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Opens the image-source popup through the bridge. The popup is found as the latest one the
     * application shadow recorded, and it must already be showing.
     */
    private PopupWindow fetchImgPopup() {
        JniCall.reqFetchImg();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * A 4x4 bitmap compressed to PNG; the quality argument has no effect on PNG.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void assertPngReachedTheScript() {
        String script = lastEngine();
        assertTrue(script, script.startsWith("OSUtilsInst.rspFetchImg('") && script.endsWith("')"));
        // 25 is the length of "OSUtilsInst.rspFetchImg('". The last two characters are the closing
        // "')", so what lies between them is the NO_WRAP Base64 payload.
        byte[] sent = Base64.decode(script.substring(25, script.length() - 2), Base64.NO_WRAP);
        // A PNG file starts with byte 0x89 followed by "PNG".
        assertEquals((byte) 0x89, sent[0]);
        assertEquals("PNG", new String(sent, 1, 3));
    }

    @Test
    public void fetchImgSendsTheCameraPictureAsBase64Png() {
        PopupWindow popup = fetchImgPopup();
        // The camera button must dismiss the popup and start ACTION_IMAGE_CAPTURE for a result.
        // The reply then carries the picture as a Bitmap in the "data" extra.
        popup.getContentView().findViewById(Resource.icon_btn_camera()).performClick();
        assertFalse(popup.isShowing());
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, result);
        assertPngReachedTheScript();
    }

    @Test
    public void fetchImgSendsThePickedPictureAndCancelSendsNothing() {
        fetchImgPopup().getContentView().findViewById(Resource.icon_btn_select()).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream means that opening the picked content URI through the resolver
        // yields the PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertPngReachedTheScript();

        // The engine count is recorded before cancelling, so the check below can show that Cancel
        // sent no script and started no activity.
        int sent = engine().size();
        PopupWindow popup = fetchImgPopup();
        popup.getContentView().findViewById(Resource.icon_btn_cancel()).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(sent, engine().size());
    }

    @Test
    public void openQQServiceViewsTheUrlAndIgnoresAnEmptyOne() {
        JniCall.openQQService("mqqwpa://im/chat?chat_type=wpa&uin=10001");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", view.getDataString());
        // An empty URL must start nothing.
        JniCall.openQQService("");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void channelAndBindDataComeFromTheStartOrWakeUpLink() {
        // Before any link has arrived, both values are empty strings.
        assertEquals("", JniCall.getChannelCode());
        assertEquals("", JniCall.getBindData());

        // The values come from the query of the launch link; bindData is URL-decoded, so room%3D9
        // becomes room=9.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dbzlm://open?channelCode=ch7&bindData=room%3D9")));
        assertEquals("ch7", JniCall.getChannelCode());
        assertEquals("room=9", JniCall.getBindData());

        // A wake-up link delivered to the running activity replaces the values from the launch
        // link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dbzlm://open?channelCode=ch8&bindData=b8")));
        assertEquals("ch8", JniCall.getChannelCode());
        assertEquals("b8", JniCall.getBindData());
    }

    @Test
    public void setEffectPointReportsTheValueAsLong() {
        // The value is passed as the string "12" and comes back in the OpenInstall log as a
        // number. Only the latest entry under that tag is checked.
        JniCall.setEffectPoint("level_up", "12");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OpenInstall");
        assertEquals("effect point level_up = 12", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void dumpPathIsTheExternalDumpDir() {
        assertEquals(activity.getExternalFilesDir("dump").getAbsolutePath(), AppHelp.getDumpPath());
    }
}
