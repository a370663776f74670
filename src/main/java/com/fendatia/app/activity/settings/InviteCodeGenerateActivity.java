/*
 * Shows the signed-in user's invite link as a QR code for a friend to scan (the scan side is
 * InviteCodeScanActivity), with the link and the user name beneath. The code is drawn with the
 * zxing encoder into a bitmap once the screen opens. Without a signed-in user or a link the
 * screen only says so.
 */
package com.fendatia.app.activity.settings;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.manager.User;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.utils.ToastUtils;

import net.ixkit.land.StringHelper;

import java.util.EnumMap;
import java.util.Map;

public class InviteCodeGenerateActivity extends BaseTitleBarActivity {

    /**
     * Side of the QR bitmap in pixels.
     */
    private static final int QR_SIZE = 600;

    @ViewDesc(viewId = R.id.img_invite_qr)
    public ImageView inviteQr;

    @ViewDesc(viewId = R.id.text_invite_link)
    public TextView inviteLink;

    @ViewDesc(viewId = R.id.text_account_name)
    public TextView accountName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = UserManager.getActiveUser();
        if (user == null) {
            ToastUtils.showToast(this, getString(R.string.invite_need_login_text));
            finish();
            return;
        }
        accountName.setText(user.username);

        String link = user.getInviteLink();
        Logger.d("invite link %s", link);
        if (StringHelper.isEmpty(link)) {
            inviteLink.setText(R.string.invite_no_link_text);
            return;
        }
        inviteLink.setText(link);
        Bitmap qr = createQRCode(link, QR_SIZE);
        if (qr != null) {
            inviteQr.setImageBitmap(qr);
        }
    }

    /**
     * Encodes the text as a black-on-white QR code of size x size pixels; null if it cannot.
     */
    private static Bitmap createQRCode(String text, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Logger.e(e, "QR encode failed");
            return null;
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.invite_code_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_invite_code_generate;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
