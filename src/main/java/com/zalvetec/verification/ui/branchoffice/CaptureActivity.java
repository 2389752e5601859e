package com.zalvetec.verification.ui.branchoffice;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.ToastUtils;

/**
 * 扫码核销: 相机预览帧中识别二维码, 内容即核销码
 */
public class CaptureActivity extends BaseCurveActivity implements Camera.PreviewCallback {
    private SurfaceView surfaceview;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    private String password;
    private boolean verifying;

    @Override
    public int setContentViewFirst() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
    }

    @Override
    public void initAction() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.toastShort("无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (verifying) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            password = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            onRequest(0);
        } catch (ReaderException e) {
            // 这一帧没有可识别的二维码, 继续扫描
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        verifying = true;
        JsonRequest jsonRequest = postJsonRequest(tag, "UsedCoupon");
        jsonRequest.addParams("password", password);
        addRequest(jsonRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        verifying = false;
        if (isSuccess) {
            ToastUtils.toastShort("核销成功");
            finish();
        } else {
            ToastUtils.toastShort(msg);
        }
    }
}
