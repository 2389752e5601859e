/*
 * Shows a centred loading dialog whose spinner image restarts its animation whenever window focus
 * changes. showLoading stores the type, the text and the text flag, using the cpd_loading string
 * when text is wanted but empty. invlidateView then applies them to the text view, and the dialog
 * is shown if it is not already visible. Calling showLoading again while the dialog is showing
 * therefore just updates it.
 */
package com.zalvetec.verification.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvetec.verification.R;

public class CurveProgressDialog extends Dialog
{
	private String text;
	private int type;
	private boolean isHasLoadingText;
	private CurveProgressDialog curveProgressDialog;
	
	public CurveProgressDialog(Context context)
	{
		this(context, R.style.CustomProgressDialog);
	}

	public CurveProgressDialog(Context context, int theme)
	{
		super(context, theme);
		init(context);
	}

	private void init(Context context)
	{
		setContentView(R.layout.curve_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// This runs when focus is gained and when it is lost, so the animation is reloaded and
		// started each time.
		ImageView imageView = (ImageView) findViewById(R.id.iv_progress);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_curve_progress);
		imageView.startAnimation(animation);
	}

	/**
	 * 显示加载
	 * 
	 * @param type
	 *          加载类型
	 * @param isHasLoadingText
	 *          是否显示加载文字
	 * @param text
	 *          要显示的文字内容
	 */
	public void showLoading(int type, boolean isHasLoadingText, String text)
	{
		this.type = type;
		this.text = text;
		this.isHasLoadingText = isHasLoadingText;
		if (isHasLoadingText && TextUtils.isEmpty(text))
		{
			this.text = getContext().getString(R.string.cpd_loading);
		}
		invlidateView();
		if (!isShowing())
		{
			show();
		}
	}

	/**
	 * 显示加载
	 * 
	 * @param type
	 *          加载类型
	 * @param isHasLoadingText
	 *          是否显示加载文字
	 * @param stringRes
	 *          要显示的文字内容
	 */
	public void showLoading(int type, boolean isHasLoadingText, int stringRes)
	{
		// Resource ids of zero or below count as absent. With the text flag set, the default
		// string is used; otherwise null is passed on.
		if (isHasLoadingText && stringRes <= 0)
		{
			stringRes = R.string.cpd_loading;
		}
		showLoading(type, isHasLoadingText, stringRes > 0 ? getContext().getString(stringRes) : null);
	}

	public void invlidateView()
	{
		TextView tvProgress = (TextView) findViewById(R.id.tv_progress);
		tvProgress.setVisibility(isHasLoadingText ? View.VISIBLE : View.GONE);
		if (isHasLoadingText)
		{
			tvProgress.setText(text);
		}
		switch (type)
		{
			default:
			  break;
		}
	}
}
