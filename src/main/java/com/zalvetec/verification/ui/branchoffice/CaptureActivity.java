/*
 * Scans QR codes from the live camera preview and submits each decoded text as a redemption code.
 * The SurfaceHolder callbacks and onResume open the camera once a surface exists, and ZXing
 * decodes every preview frame. A hit starts a request, and the verifying flag stops further
 * decoding until onRequestResponse clears it. Success closes the screen; a code the server
 * answered with a failure is remembered and skipped on later frames.
 */
package com.zalvetec.verification.ui.branchoffice;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.ToastUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 扫码核销: 相机预览帧中识别二维码, 内容即核销码
 */
public class CaptureActivity extends BaseCurveActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private SurfaceView surfaceview;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Last decoded text, which onRequest sends and onRequestResponse may add to refused; verifying
     * keeps it from changing while a request is in flight.
     */
    private String password;
    /**
     * True from onRequest until the response arrives; onPreviewFrame drops every frame meanwhile,
     * so one code is not sent twice.
     */
    private boolean verifying;
    /**
     * onResume can restart the preview only between surfaceCreated and surfaceDestroyed, which
     * this flag tracks.
     */
    private boolean hasSurface;
    /** 服务器拒绝过的码, 本页打开期间不再发送 */
    private final Set<String> refused = new HashSet<>();

    @Override
    public int setContentViewFirst() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceview.getHolder().addCallback(this);
    }

    @Override
    public void initAction() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            startPreview(surfaceview.getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // Skips opening when onResume already opened the camera for this surface.
        if (camera == null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // Camera.open() takes the first back-facing camera; any failure here, including no
            // camera or no permission, only shows a toast.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.toastShort("无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        // The callback is removed before release so no frame reaches a released camera; clearing
        // camera lets onResume or surfaceCreated open it again.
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
        // The luminance source covers the whole frame; with the default NV21 preview the first
        // width×height bytes are the Y plane, e.g. 307200 bytes for 640×480.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            password = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // A code the server already refused is decoded but not resent, so holding a bad code
            // in view does not loop requests.
            if (!refused.contains(password)) {
                onRequest(0);
            }
        } catch (ReaderException e) {
            // 这一帧没有可识别的二维码, 继续扫描
        } finally {
            // Reset after every frame, found or not, so each decode starts fresh.
            reader.reset();
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // Set before the request is queued, so frames arriving during the round trip are ignored.
        verifying = true;
        JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_USEDCOUPON);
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
            // Only failures that carry a response object mark the code as refused; without one,
            // the same code is tried again on a later frame.
            if (responseBean != null) {
                refused.add(password);
            }
            ToastUtils.toastShort(msg);
        }
    }
}
