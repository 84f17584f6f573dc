/*
 * Shows a QR code for the QrCode object passed in the launch Bundle under "qrCode". doBusiness
 * picks the title and hint from the object's qrId. It then serialises the whole object to JSON
 * with Gson, Base64-encodes it, appends the result to QR_URL and renders that string with ZXing
 * through createQrBitmap. A WriterException from encoding shows a toast and leaves the image view
 * empty.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.QrCode;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码界面：显示群（5001）、活动（5002）或活动签到（5003）的二维码，由 ScanActivity 扫描解析
 */
public class QrCodeActivity extends BaseActivity {
    /**
     * ScanActivity 读取 "code=" 之后的 URL_SAFE Base64 文本，解码为 QrCode 的 json
     */
    private static final String QR_URL = "http://www.qrgroup.example/mobile/qrcode.htm?code=";
    /**
     * Requested edge of the square code in pixels. createQrBitmap sizes the bitmap from the
     * matrix's own width and height, not from this value.
     */
    private static final int QR_SIZE = 480;

    private LinearLayout ll_back;
    private TextView text_title, tv_name, tv_tips;
    private ImageView iv_qr_code;
    private QrCode qrCode;

    @Override
    public void initParams(Bundle params) {
        // doBusiness reads qrCode straight away, so the caller must put a QrCode under this key.
        qrCode = (QrCode) params.getSerializable("qrCode");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_qr_code;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        text_title = $(R.id.text_title);
        tv_name = $(R.id.tv_name);
        tv_tips = $(R.id.tv_tips);
        iv_qr_code = $(R.id.iv_qr_code);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // A qrId that matches none of the three cases keeps the layout's default title and hint,
        // and the name and code are still shown.
        switch (qrCode.getQrId()) {
            case Constant.QR_CODE_GROUP_SHARE:
                text_title.setText("群二维码");
                tv_tips.setText("扫一扫上面的二维码，加入群组");
                break;
            case Constant.QR_CODE_ACTIVITY_SHARE:
                text_title.setText("活动二维码");
                tv_tips.setText("扫一扫上面的二维码，查看活动");
                break;
            case Constant.QR_CODE_ACTIVITY_SIGN:
                text_title.setText("签到二维码");
                tv_tips.setText("扫一扫上面的二维码，活动签到");
                break;
        }
        tv_name.setText(qrCode.getName());
        // URL_SAFE swaps + and / for - and _ so the text can sit in the query string. NO_WRAP
        // keeps it on one line, with no newline inside the URL.
        String code = Base64.encodeToString(new Gson().toJson(qrCode).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        try {
            iv_qr_code.setImageBitmap(createQrBitmap(QR_URL + code));
        } catch (WriterException e) {
            showToast("二维码生成失败");
        }
    }

    private Bitmap createQrBitmap(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII characters in the content be encoded. A margin of 1 gives a quiet
        // zone one module wide instead of ZXing's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Row-major copy: pixel (x, y) goes to index y*width + x, matching the stride passed to
        // setPixels. For example, x=3, y=2 on a 480-wide matrix lands at 963.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
