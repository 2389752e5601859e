/*
 * Fragment base class that builds and sends the app's JSON POST requests and routes every reply
 * into one callback that subclasses override. onViewCreated creates a progress dialog and
 * onRequest shows it. postJsonRequest builds a request whose success and error listeners both
 * dismiss that dialog and then call onRequestResponse. Requests are queued through VolleyManager
 * under the fragment's class name unless another tag is given, so cancelRequest with that name
 * drops them. A second CurveProgressDialog, created lazily, backs showLoading and dimissLoading.
 */
package com.zalvetec.verification.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvetec.verification.bean.BaseResponseBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.ErrorHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.http.VolleyManager;
import com.zalvetec.verification.view.CurveProgressDialog;

public class BaseFragment extends Fragment {
    private CurveProgressDialog curveProgressDialog = null;
    private ProgressDialog mProgressDialog = null;

    private final VolleyManager mVolleyManager = new VolleyManager();
    /**
     * Uses the runtime subclass name, so each fragment class gets its own default queue tag.
     */
    private final String TAG = getClass().getName();
    private Context mContext;
    /**
     * Never set in this class. Once true, showLoading does nothing.
     */
    public boolean isDestoryed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is taken once in onCreate and reused by both dialogs and by ErrorHelper.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addListen();

        // The dialog exists only from this point. onRequestStart and the response filter use it
        // without a null check, so a request must not start before the view is created.
        initProgressDialog();
    }

    protected void addListen() {
    }

    public void updateFragment(boolean isVisibleToUser) {
    }

    public void initProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("加载中..");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    public void onRequest(int tag) {
        onRequestStart(tag);
    }

    public JsonRequest postJsonRequest(int tag, String tranCode) {
        // Every request goes to the same AppHost.URL and is parsed as ResponseBean. The tranCode
        // parameter selects the operation, and the tag comes back on the parsed result.
        JsonRequest mRequest = new JsonRequest(Request.Method.POST, AppHost.URL,
                ResponseBean.class, getResponseListener(),
                getResponseErrorListener());
        mRequest.addParams("tranCode", tranCode);
        mRequest.setRequestTag(tag);
        return mRequest;
    }

    public void onRequestStart(int tag) {
        mProgressDialog.show();
    }

    public void addRequest(Request<BaseResponseBean> request, String tag) {
        if (mVolleyManager != null) {
            mVolleyManager.addRequestQueue(request, TextUtils.isEmpty(tag) ? TAG
                    : tag);
        }
    }

    public void addRequest(Request<BaseResponseBean> request) {
        addRequest(request, TAG);
    }

    public void cancelRequest(String tag) {
        if (mVolleyManager != null) {
            mVolleyManager.cancelAllRequest(tag);
        }
    }

    private Response.Listener getResponseListener() {
        return new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                onRequestResponseFilter(response.isSuccess(),
                        response.getResMsg(), response);
            }
        };
    }

    private Response.ErrorListener getResponseErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures arrive with a null result, so overrides of onRequestResponse must not
                // read result when isSuccess is false.
                onRequestResponseFilter(false, ErrorHelper.getMessage(error,
                        mContext), null);
            }
        };
    }

    public void onRequestResponse(boolean isSuccess, String message,
            ResponseBean result) {
    }

    private void onRequestResponseFilter(boolean isSuccess, String message,
            ResponseBean result) {
        mProgressDialog.dismiss();
        onRequestResponse(isSuccess, message, result);
    }

    public void showLoading(int gravity, boolean isShow, String message) {
        if (!isDestoryed) {
            getLoading().showLoading(gravity, isShow, message);
        }
    }

    public CurveProgressDialog getLoading() {
        if (curveProgressDialog == null) {
            curveProgressDialog = new CurveProgressDialog(mContext);
            curveProgressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // However the dialog is dismissed, the field is cleared, so
                                    // the next getLoading call builds a fresh dialog with a new
                                    // listener.
                                    dimissLoading();
                                }
                            });
        }
        return curveProgressDialog;
    }

    public void dimissLoading() {
        if (curveProgressDialog != null) {
            curveProgressDialog.dismiss();
            curveProgressDialog = null;
        }
    }
}
