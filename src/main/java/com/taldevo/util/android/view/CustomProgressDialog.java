/*
 * Shows a loading dialog with an animated image and a text tip. The constructors only store the
 * context, tip and drawable id, falling back to the shared loading string and the
 * util_peanut_walker drawable. onCreate inflates the layout through DialogViewHelper, sets the
 * drawable as the image background and starts its frame animation. setLoadingTip rewrites the text
 * afterwards.
 */
package com.taldevo.util.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.taldevo.util.R;
import com.taldevo.util.android.util.helper.DialogViewHelper;
import com.taldevo.util.project.util.ResourceUtil;

public class CustomProgressDialog extends Dialog {
	
	private Context _context;
	private String _loadingTip;
	private int _resourceId;
	private DialogViewHelper _viewHelper;
	AnimationDrawable _animation;
	
	public CustomProgressDialog(Context context, String loadingTip, int resourceId, boolean cancle) {
		super(context);
		this._context = context;
		this._loadingTip = loadingTip;
		this._resourceId = resourceId;
		// A touch outside the dialog cancels it only when a constructor with a cancle argument
		// gets true; the other constructors pass false.
		setCanceledOnTouchOutside(cancle);
	}
	
	public CustomProgressDialog(Context context, int resourceId, boolean cancle) {
		super(context);
		this._context = context;
		this._loadingTip = ResourceUtil.getInstance().getString(R.string.util_loading);
		this._resourceId = resourceId;
		setCanceledOnTouchOutside(cancle);
	}
	
	public CustomProgressDialog(Context context, int resourceId) {
		super(context);
		this._context = context;
		this._loadingTip = ResourceUtil.getInstance().getString(R.string.util_loading);
		this._resourceId = resourceId;
		setCanceledOnTouchOutside(false);
	}
	
	public CustomProgressDialog(Context context, String loadingTip) {
		super(context);
		this._context = context;
		this._loadingTip = loadingTip;
		this._resourceId = R.drawable.util_peanut_walker;
		setCanceledOnTouchOutside(false);
	}
	
	public CustomProgressDialog(Context context) {
		super(context);
		this._context = context;
		this._loadingTip = ResourceUtil.getInstance().getString(R.string.util_loading);
		this._resourceId = R.drawable.util_peanut_walker;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The helper is created only here, so setLoadingTip needs onCreate to have run first,
		// which happens when the dialog is first shown.
		_viewHelper = new DialogViewHelper(CustomProgressDialog.this, R.layout.util_custom_process_dialog);
		_viewHelper.setBackgroundResource(R.id.loading_image_view, _resourceId);
		
		ImageView loadingImageView = (ImageView) _viewHelper.getView(R.id.loading_image_view);
		
		// The cast requires _resourceId to name an animation-list drawable; any other drawable
		// type throws ClassCastException here.
		_animation = (AnimationDrawable) loadingImageView.getBackground();
		// Starting is posted to the view's queue so the animation begins after the view is
		// attached, not while onCreate is still running.
		loadingImageView.post(new Runnable() {  
            @Override  
            public void run() {  
            	_animation.start();  
            }  
        });  
		
		_viewHelper.setText(R.id.loading_text_view, _loadingTip);
	}
	
	
	public void setLoadingTip(String loadingTip) {
		this._loadingTip = loadingTip;
		_viewHelper.setText(R.id.loading_text_view, _loadingTip);
	}
	
}
