/*
 * Records a short video from the camera inside a host activity. Once the views are bound, the
 * recorder view is sized and its progress callbacks are routed through a Handler into a progress
 * bar capped at 15. Recording starts at once if camera and audio permissions are already granted.
 * The host activity is picked by the typeFlag argument given to newInstance, and the recording
 * flag, progress value and canRecord flag are shared by the start, stop and handler paths. Pausing
 * stops the recorder, and destroying the fragment drops the handler and activity references.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.MovieRecorderView;

/**
 * Description:course's cell model
 */
public class ModelRecordFragment extends BaseFragment {
	/**
	 * Default until onAttach overwrites it from the arguments bundle; it decides which activity
	 * class the host is cast to.
	 */
	private int typeFlag = Constants.TYPE_ROOM;

	private static final int MSG_UPDATE_PROGRESS = 100;
	private static final int MSG_RECORD_DONE = 101;

	@BindView(R.id.movieRecorderView)
	MovieRecorderView movieRecorderView;
	@BindView(R.id.progressBar_loading)
	ProgressBar progressVideo;
	@BindView(R.id.model_video_topview)
	View model_video_topview;

	private int index = 0;
	private BaseActivity activity;

	/**
	 * stopRecording only stops the recorder while this is true; both startRecording and the done
	 * message set it to true.
	 */
	private boolean canRecord = true;
	/**
	 * Written by the recorder listener before MSG_UPDATE_PROGRESS is sent, and read when that
	 * message is handled.
	 */
	private int recordProgress = 0;
	/**
	 * True only after startRecord returned without an exception; listenForFinish and onDestroy
	 * both depend on it.
	 */
	private boolean recording = false;

	/**
	 * Arguments must be set here because onAttach reads index and typeFlag from the bundle and
	 * would throw on a null bundle.
	 */
	public static ModelRecordFragment newInstance(int index, int typeFlag) {
		ModelRecordFragment fragment = new ModelRecordFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("typeFlag", typeFlag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = this.getArguments();
		this.index = bundle.getInt("index");
		this.typeFlag = bundle.getInt("typeFlag");
		L.log(typeFlag + " ---=--- " + index);
		// A typeFlag matching none of the three constants leaves activity null, which
		// checkPermissions then treats as nothing to do.
		if (typeFlag == Constants.TYPE_ROOM) {
			this.activity = (RoomFragActivity) activity;
		} else if (typeFlag == Constants.TYPE_PLAYBACK) {
			this.activity = (PlaybackActivity) activity;
		} else if (typeFlag == Constants.TYPE_VIDEO_WATCH) {
			this.activity = (VideoWatchActivity) activity;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		growingIO.setPageGroup(this, "coursesPage");
	}

	/**
	 * This class aims to handle some message happened in uiThread
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler is tied to the Looper of the thread that created the
			// fragment, so the bar update and the stop run there, whatever thread the recorder
			// listener calls from.
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				progressVideo.setProgress(recordProgress);

				break;
			// canRecord is set first so that the guard in stopRecording passes for a finished
			// recording.
			case MSG_RECORD_DONE:
				canRecord = true;
				stopRecording();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_model_record, container, false);
		ButterKnife.bind(this, rootView);
		// If setup or the permission check throws, the exception is only printed and the inflated
		// view is still returned, so recording may not have started.
		try {
			setupRecorderView();
			checkPermissions();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	public void setupRecorderView() {
		// The height is four thirds of the display width: a width of 1080 pixels gives 1440. The
		// cast requires the recorder view to sit in a FrameLayout.
		int screenheight = activity.getResources().getDisplayMetrics().widthPixels;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) movieRecorderView.getLayoutParams();
		lp.height = (4 * screenheight) / 3;
		movieRecorderView.setLayoutParams(lp);
		// ProgressBar clamps its value to this maximum, so reported progress above 15 shows as a
		// full bar.
		progressVideo.setMax(15);

		movieRecorderView.setOnRecordProgressListener(new MovieRecorderView.OnRecordProgressListener() {
			@Override
			public void onRecordProgress(int sec, int progress) {
				recordProgress = progress;
				// Only the progress value is kept and the seconds argument is ignored; the view
				// update is handed to the handler instead of being done here.
				progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

			}
		});

	}

	public void listenForFinish() {
		// The finish listener is registered only while a recording runs; when the recorder reports
		// finish, MSG_RECORD_DONE stops it on the handler thread.
		if (recording) {
			movieRecorderView.setOnRecordFinishListener(new MovieRecorderView.OnRecordFinishListener() {
				@Override
				public void onRecordFinish() {
					progressHandler.sendEmptyMessage(MSG_RECORD_DONE);
				}

			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	// 检查当前版本是否已获取所有权限
	private void checkPermissions() {
		// Permissions are only checked here, not requested; if either is missing, no recording
		// starts.
		if (activity != null) {
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
				// 开始录制
				this.startRecording();
			} else {
				// 权限不足，弹出用户提示
				activity.showToast(activity.getString(R.string.model_video_tip));
			}
		}
	}

	/**
	 * 开始录像
	 */
	private void startRecording() {
		try {
			// A file left from an earlier recording is deleted and the recorder stopped before
			// progress is reset, so each start begins from an empty bar.
			if (movieRecorderView.getRecordFile() != null) {
				movieRecorderView.getRecordFile().delete();
			}
			movieRecorderView.stop();
			canRecord = true;
			recordProgress = 0;
			progressVideo.setProgress(0);

			try {
				movieRecorderView.startRecord();
				recording = true;
			} catch (Exception e) {
				// On a start failure the recorder is stopped, a camera error toast is shown, the
				// top view is made visible and recording is cleared.
				if (movieRecorderView != null) {
					movieRecorderView.stop();
				}
				activity.showToast(activity.getString(R.string.model_video_cameraerrory));
				model_video_topview.setVisibility(View.VISIBLE);
				recording = false;
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止录像
	 */
	private void stopRecording() {
		if (canRecord) {
			movieRecorderView.stop();
			L.log("movieRecorderView.getRecordFile().getAbsolutePath():" + movieRecorderView.getRecordFile().getAbsolutePath());
		}
	}

	/**
	 * 当onPause时停止录像
	 */
	@Override
	public void onPause() {
		super.onPause();
		L.log("暂停");
		try {
			// Stops the recorder whenever the fragment leaves the foreground; onResume does not
			// start it again.
			if (movieRecorderView != null) {
				movieRecorderView.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (model_video_topview != null) {
				model_video_topview.setVisibility(View.VISIBLE);
			}
			// The handler and activity are released here, but the recorder is stopped and released
			// only if a recording had started.
			progressHandler = null;
			activity = null;
			if (recording && movieRecorderView != null) {
				movieRecorderView.stop();
				movieRecorderView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
