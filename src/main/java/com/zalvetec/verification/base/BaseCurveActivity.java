/*
 * Base screen for the app's activities: onCreate picks a layout, builds the progress dialog, turns
 * on a translucent status bar on KitKat and later, finds the content frame and title view, then
 * calls the subclass's initView and after that initAction. postJsonRequest and
 * postMultipartRequest build POST requests carrying a tranCode, and both wire in the same
 * listeners, which lead to onRequestResponseFilter and from there to the overridable
 * onRequestResponse. Requests queued with addRequest go under this class's TAG unless another
 * queue is named, and onDestroy cancels that queue. Two loading indicators exist: the
 * ProgressDialog built in onCreate and a CurveProgressDialog created on demand.
 */
package com.zalvetec.verification.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.BaseResponseBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.ErrorHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.http.VolleyManager;
import com.zalvetec.verification.util.MultipartRequest;
import com.zalvetec.verification.view.CurveProgressDialog;

public abstract class BaseCurveActivity extends FragmentActivity {
    /**
     * Holds the runtime class name, so each subclass gets its own default queue name, which is the
     * one onDestroy cancels.
     */
    private final String TAG = getClass().getName();
    /**
     * Set to true only after super.onDestroy; showLoading checks it so no dialog opens on a
     * finished screen.
     */
    public boolean isDestoryed = false;
    private FrameLayout mFrameLayout;
    private TextView mTv_title_content;
    private final VolleyManager mVolleyManager = new VolleyManager();
    private Context mContext;
    private CurveProgressDialog curveProgressDialog = null;
    private ProgressDialog mProgressDialog = null;
    protected FragmentManager fgManager = getSupportFragmentManager();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so this line must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A positive id from setContentViewFirst replaces the whole layout; otherwise
        // getLayoutContent is used. A replacement layout without realtabcontent and
        // tv_title_content leaves mFrameLayout and mTv_title_content null, and
        // setCureveContentView and setCenterText then fail.
        if (this.setContentViewFirst() > 0) {
            setContentView(this.setContentViewFirst());
        } else {
            setContentView(this.getLayoutContent());
        }
        // Must be assigned before initProgressDialog, which builds the dialog with this context.
        mContext = this;
        initProgressDialog();
        int curApiVersion = Build.VERSION.SDK_INT;
        if (curApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mFrameLayout = (FrameLayout) findViewById(R.id.realtabcontent);
        mTv_title_content = (TextView) findViewById(R.id.tv_title_content);
        // Runs after the views are looked up and the dialog exists, and initView always comes
        // before initAction.
        this.initView();
        this.initAction();
    }

    public int getLayoutContent() {
        return R.layout.activity_base;
    }

    /**
     * The dialog can be cancelled by touching outside it. onRequestStart shows it, and both a
     * response and onDestroy dismiss it.
     */
    public void initProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("加载中..");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    public void setCureveContentViewTitle(int mCenterText) {

    }

    /**
     * Each call inflates the layout and appends it as one more child of the realtabcontent frame.
     * It needs the base layout from getLayoutContent.
     */
    public void setCureveContentView(int layoutResID) {
        mFrameLayout.addView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * A null title is ignored, so the previous text stays.
     */
    public void setCenterText(String mCenterText) {
        if (mCenterText != null) {
            mTv_title_content.setText(mCenterText);
        }
    }

    public abstract void initAction();

    public abstract void initView();

    public abstract int setContentViewFirst();

    /**
     * 请求开始
     *
     * @param requestTag 请求标示
     */
    public void onRequest(int requestTag) {
        onRequestStart(requestTag);
    }

    /**
     * 获取json请求
     *
     * @param queueTag  请求标示
     * @param tranCode  请求接口
     */
    public JsonRequest postJsonRequest(int queueTag, String tranCode) {
        JsonRequest jsonRequest = new JsonRequest<ResponseBean>(Request.Method.POST, AppHost.URL, ResponseBean.class, getResponseListener(), getResponseErrorListener());
        jsonRequest.addParams("tranCode", tranCode);
        jsonRequest.setRequestTag(queueTag);
        return jsonRequest;
    }

    /**
     * 请求开始
     *
     * @param requestTag 请求标示
     */
    public void onRequestStart(int requestTag) {
        // Nothing else hides this dialog except a response, through onRequestResponseFilter, and
        // onDestroy.
        mProgressDialog.show();
    }

    /**
     * 增加请求
     */
    public void addRequest(Request<BaseResponseBean> request, String queue) {
        if (mVolleyManager != null) {
            mVolleyManager.addRequestQueue(request, TextUtils.isEmpty(queue) ? TAG : queue);
        }
    }

    /**
     * 增加请求
     */
    public void addRequest(Request<BaseResponseBean> request) {
        addRequest(request, TAG);
    }

    /**
     * 取消全部请求
     */
    public void cancelRequest(String queue) {
        if (mVolleyManager != null) {
            mVolleyManager.cancelAllRequest(queue);
        }
    }

    private Response.Listener getResponseListener() {
        return new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                onRequestResponseFilter(response.isSuccess(), response.getResMsg(), response);
            }
        };
    }

    private Response.ErrorListener getResponseErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure reaches the same path as a reply, with isSuccess
                // false, no bean and a message that ErrorHelper takes from the error's type.
                onRequestResponseFilter(false, ErrorHelper.getMessage(error, mContext), null);
            }
        };
    }

    /**
     * 请求返回
     *
     * @param isSuccess    是否成功
     * @param responseBean 返回对象
     */
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {

    }

    private void onRequestResponseFilter(boolean isSuccess, String msg, ResponseBean responseBean) {
        // Dismissing first means a subclass that starts a new request inside onRequestResponse can
        // show the dialog again without it being hidden right after.
        mProgressDialog.dismiss();
        onRequestResponse(isSuccess, msg, responseBean);
    }

    /**
     * Works like postJsonRequest but builds a MultipartRequest aimed at AppHost.URL_IMAGE_URL. The
     * variable name aside, this is not a JSON request.
     */
    public MultipartRequest postMultipartRequest(int queueTag, String tranCode) {
        MultipartRequest jsonRequest = new MultipartRequest<ResponseBean>(Request.Method.POST, AppHost.URL_IMAGE_URL, ResponseBean.class, getResponseListener(), getResponseErrorListener());
        jsonRequest.addParams("tranCode", tranCode);
        jsonRequest.setRequestTag(queueTag);
        return jsonRequest;
    }


    // 自定义加载进度条
    public void showLoading(int res, boolean disMissAble, String message) {
        // Once onDestroy has set isDestoryed, this call does nothing.
        if (!isDestoryed) {
            getLoading().showLoading(res, disMissAble, message);
        }
    }

    /**
     * Creates the dialog lazily. Its dismiss listener calls dimissLoading, which clears the field,
     * so the next call builds a fresh dialog.
     */
    public CurveProgressDialog getLoading() {
        if (curveProgressDialog == null) {
            curveProgressDialog = new CurveProgressDialog(mContext);
            curveProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dimissLoading();
                }
            });

        }
        return curveProgressDialog;
    }

    public void dimissLoading() {
        if (curveProgressDialog != null) {
            // Calling dismiss also fires the listener set in getLoading, which lands here again.
            // By then the field is null or is cleared just below, so the second pass does nothing.
            curveProgressDialog.dismiss();
            curveProgressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the dialogs close and the activity tears down, so that
        // replies for the default queue are not delivered to a finished screen.
        cancelRequest(TAG);
        mProgressDialog.dismiss();
        dimissLoading();
        super.onDestroy();
        isDestoryed = true;
    }

}
