/*
 * Shows a signature pad with clean and send buttons inside a room activity. Sending draws the
 * signature onto a white JPEG file in a signature folder and shows a toast saying whether the save
 * worked. The layout is inflated once and kept in rootView, so later onCreateView calls only bind
 * it again. The host activity reference set in onAttach is used for the toasts and cleared in
 * onDestroy.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.FileUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description:course's cell model
 */
public class ModelSignatruepadFragment extends BaseFragment {

	@BindView(R.id.model_signature_pad)
	SignaturePad model_signature_pad;
	@BindView(R.id.model_signature_send)
	Button model_signature_send;

	/**
	 * Set by a cast in onAttach, so the fragment can only be attached to a RoomFragActivity; it is
	 * null after onDestroy.
	 */
	private RoomFragActivity activity;
	
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RoomFragActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		growingIO.setPageGroup(this, "coursesPage");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 减少fragment中的视图绘制
		if(rootView != null){
			// Reusing the cached view skips inflation, and the listener and initViews run only the
			// first time.
			ButterKnife.bind(this, rootView);
			return rootView;
		}else{
			rootView = inflater.inflate(R.layout.view_model_signatruepad, container, false);
			ButterKnife.bind(this, rootView);
			setSignListener();
			initViews();
			return rootView;
		}
	}

	private void setSignListener() {
		// All three callbacks are empty, so signing events trigger nothing here.
		model_signature_pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			@Override
			public void onStartSigning() {

			}

			@Override
			public void onSigned() {

			}

			@Override
			public void onClear() {

			}

		});
	}

	public void onSignatureReset() {
	}

	@OnClick(R.id.model_signature_clean)
	void clean() {
		model_signature_pad.clear();
	}

	@OnClick(R.id.model_signature_send)
	void send() {
		// The status is true only if the JPEG was written without an IOException.
		boolean status = saveSignatureToGallery(model_signature_pad.getSignatureBitmap());

		if (status) {
			activity.showToast("Signature saved into the Gallery");
		} else {
			activity.showToast("Unable to store the signature");
		}
	}

	private void initViews() {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		this.activity = null;
		super.onDestroy();
	}

	public void saveBitmapAsJpg(Bitmap bmp, File bmpPath) throws IOException {
		// RGB_565 has no alpha channel, so the canvas is filled white first and the signature is
		// drawn on top, which leaves the pad's transparent parts white.
		Bitmap newBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp, 0, 0, null);
		OutputStream stream = new FileOutputStream(bmpPath);
		// The JPEG quality is 80 out of 100.
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		L.debug("mxz", "saveBitmapToJPG");
		stream.close();
	}

	public boolean saveSignatureToGallery(Bitmap signature) {
		boolean result = false;
		try {
			// The name carries the current time in milliseconds, for example Signature_12345.jpg,
			// so saves made at different moments get different files.
			File photo = new File(getStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
			saveBitmapAsJpg(signature, photo);
			// scanMediaFile only logs the path; nothing else is done with the file after it is
			// written.
			scanMediaFile(photo);
			result = true;
			L.debug("mxz", "addJpgSignatureToGallery" + result);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void scanMediaFile(File photo) {
		L.debug("mxz", "scanMediaFile" + photo.getPath());
	}

	public File getStorageDir(String albumName) {
		File file = new File(FileUtil.getDirPath(albumName));
		// mkdirs also returns false when the folder already exists, so the warning can appear on
		// every save after the first; the file is returned either way.
		if (!file.mkdirs()) {
			L.warn("SignaturePad", "Directory not created");
		}
		return file;
	}

}
