/*
 * Second step of real-name verification: the user picks a photo of each side of the ID card, sees
 * it in place, and uploads both. Each photo is scaled down, compressed to JPEG and sent in Base64
 * through RequestUtils.userAuth (one request per side, the front first). When both are in, the
 * cached user info is refreshed and the result screen opens on top of this one; its next button
 * closes this screen again. The hint line follows the current status (UPLOADING or WaitPhoto).
 */
package com.fendatia.app.activity.main.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.common.AuthStatusEnum;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.pojo.request.body.UserAuth;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.pojo.response.body.UserInfo;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

public class UploadPhotoActivity extends BaseTitleBarActivity {

    /**
     * imgType of UserAuth: which side of the ID card the picture shows.
     */
    public static final String IMG_TYPE_FRONT = "01";//身份证人像面
    public static final String IMG_TYPE_BACK = "02";//身份证国徽面

    private static final int REQUEST_CODE_FRONT = 101;
    private static final int REQUEST_CODE_BACK = 102;
    /**
     * Longest side of the uploaded picture, in pixels.
     */
    private static final int MAX_SIDE = 1024;

    @ViewDesc(viewId = R.id.text_upload_status)
    public TextView uploadStatus;
    @ViewDesc(viewId = R.id.img_id_front)
    public ImageView idFront;
    @ViewDesc(viewId = R.id.img_id_back)
    public ImageView idBack;
    @ViewDesc(viewId = R.id.button_upload)
    public Button upload;

    /**
     * Base64 JPEG of each side, null until picked.
     */
    private String frontImg;
    private String backImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserInfo info = UserUtils.getUserInfo();
        if (AuthStatusEnum.UPLOADING.matched(info.realStatus)) {
            uploadStatus.setText(R.string.upload_photo_uploading_text);
        } else if (AuthStatusEnum.WaitPhoto.matched(info.realStatus)) {
            uploadStatus.setText(R.string.upload_photo_wait_text);
        } else {
            uploadStatus.setText(R.string.upload_photo_hint_text);
        }

        idFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickupPhoto(REQUEST_CODE_FRONT);
            }
        });
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickupPhoto(REQUEST_CODE_BACK);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frontImg == null) {
                    ToastUtils.showToast(UploadPhotoActivity.this, getString(R.string.upload_photo_need_front_text));
                    return;
                }
                if (backImg == null) {
                    ToastUtils.showToast(UploadPhotoActivity.this, getString(R.string.upload_photo_need_back_text));
                    return;
                }
                isLoading(true);
                uploadPhoto(IMG_TYPE_FRONT, frontImg, IMG_TYPE_BACK);
            }
        });
    }

    /**
     * Opens the picker for one existing photo; the path comes back in onActivityResult.
     */
    private void pickupPhoto(int requestCode) {
        startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(null)
                .maxChooseCount(1)
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build(), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode != REQUEST_CODE_FRONT && requestCode != REQUEST_CODE_BACK) return;

        List<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
        if (photos == null || photos.isEmpty()) return;
        Bitmap bitmap = loadScaled(photos.get(0));
        if (bitmap == null) {
            ToastUtils.showToast(this, getString(R.string.upload_photo_bad_file_text));
            return;
        }
        String img = toBase64(bitmap);
        if (requestCode == REQUEST_CODE_FRONT) {
            idFront.setImageBitmap(bitmap);
            frontImg = img;
        } else {
            idBack.setImageBitmap(bitmap);
            backImg = img;
        }
    }

    /**
     * Sends one side; after the front succeeds the back follows, and after the back the result
     * is shown. A failure stops the chain with the server's message, so the user can retry.
     */
    private void uploadPhoto(final String imgType, String img, final String nextType) {
        RequestUtils.userAuth(this, new UserAuth(imgType, img), new RequestUtils.RequestBack<CommonResponseData>() {
            @Override
            public void onSuccess(CommonResponseData data) {
                Logger.d("upload %s done", imgType);
                if (nextType != null) {
                    uploadPhoto(nextType, backImg, null);
                } else {
                    showResult();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoading(false);
                    }
                });
                ToastUtils.showToast(UploadPhotoActivity.this, desc);
            }
        });
    }

    /**
     * Refreshes the cached status, then opens the result screen (also when the refresh fails).
     */
    private void showResult() {
        UserManager.refreshUserInfo(this, new RequestUtils.RequestBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                openResult();
            }

            @Override
            public void onFailed(int code, String desc) {
                openResult();
            }
        });
    }

    private void openResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading(false);
                ToastUtils.showToast(UploadPhotoActivity.this, getString(R.string.upload_photo_done_text));
                startActivity(new Intent(UploadPhotoActivity.this, AuthResultActivity.class));
            }
        });
    }

    /**
     * Decodes the file at a power-of-two sample size so that its longest side is near MAX_SIDE.
     */
    private static Bitmap loadScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.upload_photo_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_photo;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
