/*
 * Scans a QR code with the camera, or decodes one from a gallery picture, and turns a recognised
 * invite link into a visit to UserCardActivity. The ZXingView found in onCreate is shared by every
 * step: onStart asks for camera and storage permissions and opens the camera, onResume starts
 * recognition after a short timer delay, and onStop and onDestroy release the camera. Decoded text
 * from either source arrives in onScanQRCodeSuccess, which hands it to onGetCode. Only a result
 * that UserManager.parseInviteLink reduces to a non-empty link leaves the screen, passing that
 * link on under the key "link".
 */
package com.fendatia.app.activity.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.net.initview.ViewDesc;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.manager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ixkit.land.StringHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class InviteCodeScanActivity extends BaseTitleBarActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "InviteCodeScanActivity";

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * Checked in onActivityResult to pick out the result coming back from the photo picker.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    /**
     * Assigned in onCreate right after super.onCreate; every later lifecycle callback uses it, so
     * none of them may run before onCreate has set it.
     */
    private QRCodeView mQRCodeView;

    /**
     * Must already be bound when super.onCreate returns, because onCreate attaches its click
     * listener straight after that call.
     */
    @ViewDesc(viewId = R.id.choose_qrcde_from_gallery)
    public Button bt_pickup_photo;


    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.scan_inviter_text);
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_invite_code_scan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast selects the ZXing engine, and setting this activity as delegate routes decode
        // results and camera errors to onScanQRCodeSuccess and onScanQRCodeOpenCameraError.
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);

        bt_pickup_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickupPhoto();
            }
        });

    }

    /**
     * Opens the picker for a single existing photo; the chosen path comes back through
     * onActivityResult under REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY.
     */
    private void pickupPhoto() {
        startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(null) // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                .maxChooseCount(1) // 图片选择张数的最大值
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build(), REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission request does not block, so startScan runs at once; if the camera was not
        // yet allowed, onPermissionsGranted calls startScan again after the user grants it.
        requestCodeQRCodePermissions();
        startScan();
    }

    /**
     * Opens the camera preview and draws the scan frame; recognition itself is started separately
     * through startSpot.
     */
    private void startScan() {
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }


    @Override
    public void onResume() {
        super.onResume();
        startSpotDelayed();
    }

    /**
     * Schedules one startSpot call 10 ms later on a new Timer. Timer runs its task on a background
     * thread, so the call is posted back with runOnUiThread before it touches the view. Each
     * onResume creates another Timer for this, which the task cancels, ending its thread.
     */
    private void startSpotDelayed() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mQRCodeView.startSpot();
                    }
                });
            }
        }, 10);
    }

    @Override
    protected void onStop() {
        // Releasing the camera before super.onStop frees it while the activity is off screen;
        // onStart opens it again on return.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * Vibrates for 200 milliseconds as feedback for a decoded code; Android requires the VIBRATE
     * permission for this call.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Called for both live scans and gallery decodes. The raw text is logged and shown, and
     * recognition is restarted before onGetCode runs, so an invalid code leaves the scanner still
     * recognising.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);

        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        vibrate();
        mQRCodeView.startSpot();
        onGetCode(result);
    }

    /**
     * An empty or unparseable link only shows a toast and keeps scanning. A valid one stops
     * recognition, opens UserCardActivity with the link under "link", which that screen reads from
     * its extras, and finishes this activity so it leaves the back stack.
     */
    private void onGetCode(String result) {
        String link = UserManager.parseInviteLink(result);
        if (StringHelper.isEmpty(link)) {
            Toast.makeText(this,"无效的邀请码",Toast.LENGTH_SHORT).show();
            return;
        }
        this.mQRCodeView.stopSpot();

        HashMap<String, String> map = new HashMap<>();
        map.put("link", link);
        AppManager.showActivity(UserCardActivity.class, map);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_spot: {
                mQRCodeView.startSpot();
                break;
            }
            case R.id.stop_spot: {
                mQRCodeView.stopSpot();
                break;
            }
            case R.id.start_spot_showrect: {
                mQRCodeView.startSpotAndShowRect();
                break;
            }
            case R.id.stop_spot_hiddenrect: {
                mQRCodeView.stopSpotAndHiddenRect();
                break;
            }
            case R.id.show_rect: {
                mQRCodeView.showScanRect();
                break;
            }
            case R.id.hidden_rect: {
                mQRCodeView.hiddenScanRect();
                break;
            }
            case R.id.start_preview: {
                mQRCodeView.startCamera();
                break;
            }
            case R.id.stop_preview: {
                mQRCodeView.stopCamera();
                break;
            }
            case R.id.open_flashlight: {
                mQRCodeView.openFlashlight();
                break;
            }
            case R.id.close_flashlight: {
                mQRCodeView.closeFlashlight();
                break;
            }
            case R.id.scan_barcode: {
                mQRCodeView.changeToScanBarcodeStyle();
                break;
            }
            case R.id.scan_qrcode: {
                mQRCodeView.changeToScanQRCodeStyle();
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is redrawn whenever any result returns, before the result code is
        // checked.
        mQRCodeView.showScanRect();

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
                // The picker was limited to one photo, so index 0 is the only selection; its
                // decode result reaches onScanQRCodeSuccess through the same delegate path as a
                // live scan.
                final String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
                // 本来就用到 QRCodeView 时可直接调 QRCodeView 的方法，走通用的回调
                mQRCodeView.decodeQRCode(picturePath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method when every permission
        // was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startScan();
    }

    /**
     * A denial gets no handling here; the request is simply made again on the next onStart.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Asks for CAMERA and READ_EXTERNAL_STORAGE together, since the gallery decode reads a stored
     * picture. When both are already held, nothing is requested.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }
}
