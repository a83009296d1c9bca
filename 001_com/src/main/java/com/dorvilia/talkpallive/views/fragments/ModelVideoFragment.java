/*
 * Shows one exercise as a text line, an explanation line and a streamed video in an ExoPlayer
 * view, hosted by one of three activity classes. newInstance stores an index and a type flag, and
 * onAttach uses the flag to pick and cast the host. onCreateView inflates once and asks that host
 * for the exercise, and bindExercise fills the text views, then builds the player and starts
 * loading the exercise's episode URL. Player callbacks drive the loading and error overlays,
 * tapping the error overlay retries, and onDestroy releases the player and posts a RoomFragEvent.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.videocontrol.PlaybackControlView;
import com.dorvilia.talkpallive.views.customviews.videocontrol.SimpleExoPlayerView;

public class ModelVideoFragment extends ModelBaseFragment implements ExoPlayer.EventListener,
		PlaybackControlView.VisibilityListener {

	@BindView(R.id.loading_layout)
	RelativeLayout loading_layout;
	@BindView(R.id.play_error_layout)
	RelativeLayout play_error_layout;
	@BindView(R.id.model_video_text)
	TextView model_video_text;
	@BindView(R.id.model_video_explain)
	TextView model_video_explain;
	@BindView(R.id.model_video_root_player)
	SimpleExoPlayerView model_video_root_player;
	/**
	 * Cached inflated layout; later onCreateView calls return it as is, so the views, the bound
	 * exercise and the player outlive a view rebuild.
	 */
	private View rootView;
	private BaseActivity hostActivity;
	private Exercise exercise;
	/**
	 * Type flag read from the arguments in onAttach; it selects which activity class the context
	 * is cast to and which getter supplies the exercise.
	 */
	private int sourceType = Constants.RESULT_NOT_FOUND;
	private int itemIndex = 0;

	/**
	 * Static, so every instance shares one meter; it is passed to both the adaptive track
	 * selection and the data sources, so measured transfers feed into track choice.
	 */
	private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
	private SimpleExoPlayer player;
	/**
	 * Applied to each new player; set true on first inflation and overwritten with the player's
	 * own value in releasePlayer.
	 */
	private boolean playWhenReady;
	private DefaultTrackSelector trackSelector;
	private DataSource.Factory dataSourceFactory;

	public ModelVideoFragment() {
		super();
	}


	/**
	 * The keys "index" and "typeFlag" must match the ones read back in onAttach.
	 */
	public static ModelVideoFragment newInstance(int index,int typeFlag) {
		ModelVideoFragment videoFragment = new ModelVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index",index);
		bundle.putInt("typeFlag",typeFlag);
		videoFragment.setArguments(bundle);
		return videoFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle arguments = getArguments();
		itemIndex = arguments.getInt("index");
		sourceType = arguments.getInt("typeFlag");
		L.log(sourceType+" ---=--- "+itemIndex);
		// A flag matching none of the three constants leaves hostActivity null, so onCreateView
		// binds nothing and no player is built; a context of a different class throws
		// ClassCastException at the cast.
		if(sourceType == Constants.RESULT_NOT_FOUND){
			hostActivity = (BaseRoomFragActivity) context;
		}else if(sourceType == Constants.RESULT_INVALID){
			hostActivity = (PlaybackActivity)context;
		}else if(sourceType == Constants.RESULT_TIMEOUT){
			hostActivity = (VideoWatchActivity)context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebinding refreshes the ButterKnife fields against the same cached view, without binding
		// the exercise again or creating another player.
		if (rootView != null) {
			ButterKnife.bind(this,rootView);
			return rootView;
		} else {
			rootView = inflater.inflate(R.layout.fragment_model_video_back, container, false);
			ButterKnife.bind(this, rootView);
			playWhenReady = true;
			// Each branch casts hostActivity back to the class chosen in onAttach; for the third
			// flag, itemIndex selects which exercise VideoWatchActivity returns.
			if(sourceType == Constants.RESULT_NOT_FOUND){
				if (hostActivity != null) {
					Exercise exercise = ((BaseRoomFragActivity) hostActivity).getExercise();
					bindExercise(exercise);
				}
			}else if(sourceType == Constants.RESULT_INVALID){
				if (hostActivity != null) {
					Exercise exercise = ((PlaybackActivity) hostActivity).getCurrentExercise();
					bindExercise(exercise);
				}
			}else if (sourceType == Constants.RESULT_TIMEOUT){
				if (hostActivity != null) {
					bindExercise(((VideoWatchActivity) hostActivity).getExercise(itemIndex));
				}
			}
			return rootView;
		}
	}

	public void bindExercise(Exercise exercise) {
		this.exercise = exercise;
		updateExerciseViews();
	}

	public void updateExerciseViews() {
		if (exercise != null) {
			String word = exercise.getText();
			if (TextUtils.isEmpty(word)){
				model_video_text.setVisibility(View.GONE);
			}else{
				model_video_text.setVisibility(View.VISIBLE);
				model_video_text.setText(word);
			}

			String chinese = exercise.getChinese();
			if (TextUtils.isEmpty(chinese)){
				model_video_explain.setVisibility(View.GONE);
			}else{
				model_video_explain.setVisibility(View.VISIBLE);
				model_video_explain.setText(chinese);
			}
		}
		// Runs even when exercise is null; the player is then built, but playVideo returns without
		// preparing media. Each call builds a fresh player and replaces the field.
		initPlayer();
	}

	private void initPlayer() {
		model_video_root_player.setControllerVisibilityListener(this);
		model_video_root_player.requestFocus();
		// The data source factory must exist before playVideo, which builds the media source from
		// it.
		dataSourceFactory = buildDataSourceFactory();
		AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
				new AdaptiveTrackSelection.Factory(bandwidthMeter);
		trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
		// EXTENSION_RENDERER_MODE_ON lets extension renderers be used alongside the built-in ones
		// when their libraries are present.
		player = ExoPlayerFactory.newSimpleInstance(
				new DefaultRenderersFactory(hostActivity, null,
						DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON), trackSelector);
		// The listener is added before prepare, so the first buffering and ready transitions reach
		// onPlayerStateChanged and drive the loading overlay.
		player.addListener(this);

		model_video_root_player.setPlayer(player);
		player.setPlayWhenReady(playWhenReady);
		playVideo();
	}

	private DataSource.Factory buildDataSourceFactory() {
		return new DefaultDataSourceFactory(hostActivity, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
	}

	public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
		// The user agent is built from the host's package name, so hostActivity must still be set
		// when this runs.
		return new DefaultHttpDataSourceFactory(Util.getUserAgent(hostActivity, hostActivity.getPackageName()), bandwidthMeter);
	}

	private void releasePlayer() {
		if (player != null) {
			// The play-when-ready value is saved before release so it is not lost with the player;
			// trackSelector is dropped with it because it was built for that player.
			playWhenReady = player.getPlayWhenReady();
			player.release();
			player = null;
			trackSelector = null;
		}
	}

	/**
	 * Also the retry path from the error overlay. prepare(mediaSource, true, false) resets the
	 * position to the start but keeps other player state, so a retry replays from the beginning.
	 */
	public void playVideo() {
		L.log("开始播放视频");
		if (exercise != null){
			String videoURL = exercise.getEpisode();
			// A null or empty episode returns before the loading overlay is shown.
			if (TextUtils.isEmpty(videoURL)) {
				L.log("没有视频");
				return;
			}
			L.log("开始播放视频");
			setLoadingVisible(true);
			Uri uri = Uri.parse(videoURL);
			ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
					null, null);
			// The loading overlay shown above is cleared later by STATE_READY or by onPlayerError.
			if (player != null) {
				player.prepare(mediaSource, true, false);
			}
			L.log("开始播放视频");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		L.log("暂停");
	}

	@Override
	public void onDestroy() {
		// The try block makes sure super.onDestroy runs even if releasing or posting throws.
		try {
			L.log("销毁video");
			releasePlayer();
			hostActivity = null;
			EventManager.post(new RoomFragEvent(17));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {

	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		L.debug("onLoadingChanged " + isLoading);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// Only BUFFERING shows and READY hides the loading overlay; IDLE and ENDED leave it as it
		// was.
		L.debug("onPlayerStateChanged , playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
		/**
		STATE_IDLE 这表明播放器被创建，其中还没准备任何媒体。
		STATE_BUFFERING     该播放器无法立即从当前的位置开始播放。
		STATE_READY   该播放器可立即回放从当前位置开始的媒体。
		STATE_ENDED  去玩媒体体已经结束。
		 */
		if (playbackState == ExoPlayer.STATE_BUFFERING) {
			setLoadingVisible(true);
		} else if (playbackState == ExoPlayer.STATE_READY) {
			setLoadingVisible(false);
		}
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// Shows the retry overlay and hides the loading one; nothing plays again until a tap on
		// the overlay calls playVideo, which prepares the player again.
		if (error != null) {
			setErrorLayoutVisible(true);
			setLoadingVisible(false);
			L.log("播放出错：" + error.type);
			error.printStackTrace();
		}
	}

	void setErrorLayoutVisible(boolean state) {
		if (play_error_layout != null) {
			// The click listener is reinstalled on every call and replaces the earlier one; a tap
			// hides the overlay and calls playVideo.
			play_error_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					play_error_layout.setVisibility(View.GONE);
					playVideo();
				}
			});

			// Visibility changes only between GONE and VISIBLE, so a layout set to INVISIBLE is
			// left untouched by both branches; the null check covers the field that unbind clears.
			if (state && play_error_layout.getVisibility() == View.GONE) {
				play_error_layout.setVisibility(View.VISIBLE);
			} else if (!state && play_error_layout.getVisibility() == View.VISIBLE) {
				play_error_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same GONE/VISIBLE toggling rule as setErrorLayoutVisible, but without a click listener.
	 */
	void setLoadingVisible(boolean state) {
		if (loading_layout != null) {
			if (state && loading_layout.getVisibility() == View.GONE) {
				loading_layout.setVisibility(View.VISIBLE);
			} else if (!state && loading_layout.getVisibility() == View.VISIBLE) {
				loading_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPositionDiscontinuity() {
		L.log("onPositionDiscontinuity");
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onVisibilityChange(int visibility) {
		L.log("onVisibilityChange   "+visibility);
	}

}
