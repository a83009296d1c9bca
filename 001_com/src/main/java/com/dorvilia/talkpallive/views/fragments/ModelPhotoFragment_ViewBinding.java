/*
 * Connects ModelPhotoFragment's camera SurfaceView field to the view with that id, and clears it
 * on unbind. The lookup throws if the view is missing or has the wrong class, and a second unbind
 * throws IllegalStateException.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.camera.preview.CameraSurfaceView;

public class ModelPhotoFragment_ViewBinding<T extends ModelPhotoFragment> implements Unbinder {
	protected T target;

	@UiThread
	public ModelPhotoFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.surfaceView = Utils.findRequiredViewAsType(source, R.id.camera_surfaceview, "field 'surfaceView'", CameraSurfaceView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.surfaceView = null;

		this.target = null;
	}
}
