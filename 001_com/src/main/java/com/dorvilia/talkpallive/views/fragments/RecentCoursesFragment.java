/*
 * Shows the signed-in user's recent courses in a list, fetched as JSON from a per-user schedule
 * endpoint, and reloads them every minute while the fragment is visible and the host activity is
 * resumed. onResume starts the first load and a Timer. The timer thread posts message 2 to the
 * handler, and the handler calls loadSchedule, so the reload runs on the handler's looper instead
 * of the timer thread. Each load either replaces the adapter's rows or switches the progress view
 * to its error or empty state. Tapping a row copies that course's data into CurLiveInfo before
 * RoomFragActivity is started.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melnykov.fab.FloatingActionButton;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.RecentCoursesnewAdapter;
import com.dorvilia.talkpallive.adapters.recyclerview.OnItemClickListener;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.TimeUtils;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.views.RoomFragActivity;
import com.dorvilia.talkpallive.views.ShareActivity;
import com.dorvilia.talkpallive.views.WatchInfoActivity;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.recyclerview.FlexibleDividerDecoration;
import com.dorvilia.talkpallive.views.customviews.recyclerview.HorizontalDividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RecentCoursesFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Host activity, set in onAttach; later code depends on it being non-null.
	 */
	MainActivity activity;
	private RecyclerView recyclerView;
	private View recyclerViewContainer;
	private RecentCoursesnewAdapter adapter;
	private boolean loading;
	private boolean requesting;
	private ProgressActivity progressView;
	private int pageIndex = 0;
	private int pageCount = 0;
	private TemplateTitle titleBar;
	private CircleImageView avatarView;
	private LoginResponse loginResponse;

	/**
	 * The list the adapter is built with; onResponse later points this field at each response's
	 * list, while the adapter's rows change only through clearCourses and addCourses.
	 */
	private List<RecentCoursesBean.DataEntity> courses = new ArrayList<>();
	/**
	 * Created in onResume only when null, and cancelled and nulled in onStop, so at most one
	 * refresh timer runs.
	 */
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * Mirrors onHiddenChanged; the timer task reads it and skips refreshes while the fragment is
	 * hidden.
	 */
	private boolean hidden = false;
	private AlertView alertView;
	private ViewGroup alertContainer;
	private TextView alertText;

	private View rootView;

	private FloatingActionButton floatButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity. Any other activity throws ClassCastException here, and
		// later code relies on it as the Picasso tag and on its resumed, startPage and selectClassroomTab.
		this.activity = (MainActivity) activity;

	}

	/**
	 * Built when the fragment is constructed, so it is bound to the looper of that thread; the
	 * timer task hands work here so loadSchedule never runs on the Timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only what == 2 is handled: a full refresh of the first page. Other codes are
				// ignored.
				case 2:
					try {
						loadSchedule(true, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_list, container, false);

		titleBar = (TemplateTitle) rootView.findViewById(R.id.tt_head);
		titleBar.setTitle(activity.getResources().getString(R.string.recentdialog_title));
		titleBar.setMoreText(activity.getResources().getString(R.string.recentdialog_righttitle));
		titleBar.setShowTitleImg(true);
		// The title bar's right-hand text opens WatchInfoActivity through the host's startPage.
		titleBar.setMoreListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(activity, WatchInfoActivity.class);
				activity.startPage(intent);
			}
		});
		recyclerView = (RecyclerView) rootView.findViewById(R.id.home_recyclerView);
		// Needs rootView already inflated and recyclerView already found, since showFloatButton
		// looks up the button in rootView and attaches it to recyclerView.
		updateFloatButton();
		recyclerViewContainer = rootView.findViewById(R.id.home_recyclerView_rl);
		recyclerViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayoutManager linearManager = new LinearLayoutManager(activity);
		linearManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearManager);
		progressView = (ProgressActivity) rootView.findViewById(R.id.progress);
		/**
		 * 图片加载异步、滑动更新
		 */
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Picasso requests tagged with the activity are paused while the list scrolls and
			// resumed once it is idle.
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					Picasso.with(activity).resumeTag(activity);
				} else {
					Picasso.with(activity).pauseTag(activity);
				}
			}
		});
		// The adapter is also cast to the divider paint, visibility and margin providers below, so
		// it must implement all three interfaces or the casts throw.
		adapter = new RecentCoursesnewAdapter(activity, R.layout.recent_courses_item, courses);
		//添加分割线
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
				.paintProvider((FlexibleDividerDecoration.PaintProvider) adapter)
				.visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) adapter)
				.marginProvider((HorizontalDividerItemDecoration.MarginProvider) adapter)
							.build());
		// Any exception from enterRoom, including one from a course without room or lecture data,
		// is caught and printed, so a bad row never crashes the click.
		adapter.setClickListener(new RecentCoursesnewAdapter.OnClickListListener() {
			@Override
			public void onItemClick(RecentCoursesBean.DataEntity data) {
				try {
					L.log("data:"+data.getRoom());
					enterRoom(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Only logs the broadcaster's name and bio; a missing room throws inside the try and is
		// printed.
		adapter.setTeacherClickListener(new RecentCoursesnewAdapter.OnTeacherClickListListener() {
			@Override
			public void onTeacherClick(RecentCoursesBean.DataEntity data) {
				try {
					showBroadcasterInfo(data.getRoom().getBroadcaster());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Generic item clicks do nothing, and long clicks return false so they are not consumed.
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, int position) {
				return false;
			}
		});
		recyclerView.setAdapter(adapter);
		// Loading is the default state; with no network the error view with retry is shown at
		// once, though onResume still starts a request.
		progressView.showLoading();
		if(!NetworkUtils.isNetworkAvailable(getContext())){
			progressView.showError(retryListener);
		}

		return rootView;
	}

	/**
	 * Decides once per view whether to show the share button. A per-version map wins over the
	 * global flag; the global flag is used only when the map is null or empty.
	 */
	public void updateFloatButton(){
		if(rootView != null){
			ConfigModel configModel = TalkpalApplication.getInstance().getConfigModel();
			if(configModel != null){
				ConfigModel.ConfigEntity configEntity = configModel.getConfig();
				if(configEntity != null){
					HashMap<String, Boolean> map = configEntity.getIsShowFloatButtonToVersion();
					boolean showButton = configEntity.getIsShowFloatButton();
					if(activity == null) {
						L.log("activity为空，不处理悬浮按钮逻辑");
					}else{
						String version = activity.getVersionName();
						boolean isShow = false;
						// Example: with map {"1.2": false} and global flag true, version "1.2"
						// hides the button, while version "1.3" has no entry and falls into the
						// catch below, which shows it.
						if(null != map && map.size() > 0){
							try{
								// A missing key returns null, and unboxing it into the boolean
								// throws; the catch then falls back to the global flag.
								isShow = map.get(version);
							}catch (Exception e){
								if(showButton){
									showFloatButton();
								}
								e.printStackTrace();
								isShow = false;
							}
							L.log("获取key："+isShow);
							if(isShow){
								showFloatButton();
							}
						}else{
							L.log("浮动按钮版本设置为null或者0");
							if(showButton){
								showFloatButton();
							}
						}
					}


				}
			}
		}
	}

	/**
	 * A non-null floatButton is the guard, so repeated calls only log and never add a second
	 * listener.
	 */
	private void showFloatButton(){
		if(floatButton != null){
			L.log("悬浮按钮已经初始化过了");
		}else{
			floatButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
			floatButton.setVisibility(View.VISIBLE);
			if(recyclerView != null){
				floatButton.attachToRecyclerView(recyclerView);
			}
			floatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					L.log("点击了悬浮按钮");
					Intent intent = new Intent(getContext(), ShareActivity.class);
					startActivity(intent);
					HashMap<String,String > map = new HashMap<String, String>();
					map.put("次数","click");
					// Records each tap as a Umeng "HomeShareButton" event with one fixed
					// attribute.
					MobclickAgent.onEvent(TalkpalApplication.getContext(),"HomeShareButton",map);
				}
			});
		}
	}
	
	/**
	 * Logs the broadcaster's name and bio and does nothing else; a null broadcaster is skipped.
	 */
	private void showBroadcasterInfo(RecentCoursesBean.DataEntity.RoomEntity.BroadcasterEntity broadcaster) {
		if (broadcaster != null) {
			String desouton = broadcaster.getBio();
			L.log("详情："+broadcaster.getUsername());
			L.log("姓名："+desouton);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		L.log("启动加载");
		try {
			loadSchedule(true, false);
			// A timer left from an earlier onResume without onStop is reused instead of being
			// scheduled twice.
			if (refreshTimer == null) {
				refreshTimer = new Timer();
				refreshTask = new TimerTask() {
					@Override
					public void run() {
						// A tick sends a refresh only when the fragment is not hidden, the host is
						// resumed and the network is available; otherwise it does nothing until
						// the next tick.
						if(hidden){
							return;
						}else if(activity.resumed ){
							//判断网络连接请求
							if(NetworkUtils.isNetworkAvailable(getContext())){
								Message message = new Message();
								message.what = 2;
								// Read into a local so a handler nulled by onDestroy between the
								// check and the send is not dereferenced.
								Handler h = handler;
								if (h != null) {
									h.sendMessage(message);
								}
							}
						}else{
							return;
						}

					}
				};
				// First tick after 60 s and then every 60 s, on top of the immediate load above.
				refreshTimer.schedule(refreshTask, 60000, 60000);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged( boolean hidden) {
		super.onHiddenChanged( hidden);
		L.log("hidden"+hidden);
		// Saved before reloading so the timer also stops refreshing while hidden.
		this.hidden = hidden;
		if(!hidden){
			try {
				loadSchedule(true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		L.log("暂停加载");
		if (refreshTimer != null) refreshTimer.cancel();
		if (refreshTask != null) refreshTask.cancel();
		// 置空以便 onResume 时重新创建定时刷新
		refreshTimer = null;
		refreshTask = null;
	}
	
	/** 跳转到教室 */
	private void enterRoom(RecentCoursesBean.DataEntity data) throws Exception {
		// Measures only the time spent filling CurLiveInfo and starting the page, which is logged
		// at the end.
		long startTime = System.currentTimeMillis();
		if (data != null) {
			RecentCoursesBean.DataEntity.RoomEntity roomInfo = data.getRoom();
			RecentCoursesBean.DataEntity.LectureEntity classRoomTools= data.getLecture();
			Intent intent = new Intent(getActivity(),RoomFragActivity.class);
			// Assumes room, broadcaster and lecture are all present; any null throws here or below
			// and is left to the caller's catch.
			L.log(roomInfo.getId()+"+++++-----"+roomInfo.getBroadcaster().getUsername()+"   room.getBroadcaster().getUsername()");
			CurLiveInfo.setHostID(""+roomInfo.getBroadcaster().getUsername());
			CurLiveInfo.setDiamondDate(data.getTime());
			CurLiveInfo.setRoomNum(roomInfo.getId());
			CurLiveInfo.setMembers(roomInfo.getLive_views());
			// Admires and address are fixed values, not taken from the course data.
			CurLiveInfo.setAdmires(1);
			CurLiveInfo.setAddress("什么鬼地方");
			CurLiveInfo.setIsLive(data.isOnline());
			boolean isClosePlayVideo = TalkpalApplication.getInstance().isClosePlayVideo();
			L.log("closePlayVideo  "+isClosePlayVideo);
			CurLiveInfo.setIsClosePlayVideo(isClosePlayVideo);
			//老师的名字用讲座的
			CurLiveInfo.setHostName(classRoomTools.getTitle());
			CurLiveInfo.setDescription(classRoomTools.getDescription());
			CurLiveInfo.setHostAvator(roomInfo.getBroadcaster().getProfile_image_url()); // 头像
			CurLiveInfo.setPlaylist(classRoomTools.getPlaylist());
			L.log(data.getId()+"-----"+roomInfo.getBroadcaster().getUsername());
			CurLiveInfo.setLesson_id(data.getId());
			CurLiveInfo.setClassTime(data.getTime());
			// CurLiveInfo has to be filled before this call because RoomFragActivity is started
			// without extras on the intent.
			activity.startPage(intent);
			L.log("进入运行时间： "+ (System.currentTimeMillis()-startTime)+"ms");
		}
	}

	/**
	 * 课程提醒弹框，当天的课程只显示时分，否则显示完整时间
	 */
	public void showClassDialog(RecentCoursesBean.DataEntity data) throws Exception{
		// The last five characters of the formatted time are cut off, and the rest is turned into
		// millis to be compared with today's date.
		String date = DateUtils.formatDateTime(data.getTime());
		String date1 = date.substring(0, date.length() - 5);
		long classtime = TimeUtils.dateToMillis(date1.trim());
		String dateNow = DateUtils.getCurrentDate();
		long timeNow = TimeUtils.dateToMillis(dateNow);
		// The dialog and its custom text view are built once and reused; its only button dismisses
		// it.
		if (alertView == null) {
			alertView = new AlertView(null, null, null, new String[]{activity.getResources().getString(R.string.recentdialog)}, null,
					getContext(), AlertView.Style.Alert, new com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener() {
				@Override
				public void onItemClick(Object o, int position) {
					alertView.dismiss();
				}
			}).setCancelable(true);
		}
		if (alertContainer == null) {
			alertContainer = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.alertext_form, null);
			alertText = (TextView)alertContainer.findViewById(R.id.alert_tv);
			alertView.setCustomView(alertContainer);
		}
		String msg = activity.getResources().getString(R.string.recentdialog_msg)+"\n"+activity.getResources().getString(R.string.recentdialog_msg_class);
		// Equal millis mean the course is today, so only the last five characters are appended;
		// any other day gets the full string.
		if(classtime == timeNow){
			alertText.setText(msg+date.substring(date.length()-5));
		}else{
			alertText.setText(msg+date);
		}

		alertView.show();
	}
	/**
	 * 分享
	 */
	public void openShare(){
		L.log("click share");

		// Starts the share screen directly from the host activity, with no extras.
		Intent intent = new Intent(getContext(), ShareActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * 加载课表
	 */
	public void loadSchedule(final boolean refresh,final boolean requestNextPage) throws Exception{

		// Set for every request.
		this.requesting = true;
		loginResponse = TalkpalApplication.getInstance().getmLoginResponse();
		// Uses the app's in-memory login first, then falls back to the saved login JSON.
		if(loginResponse == null){
			LoginBackPS ps = LoginBackPS.getInstance();
			//主动去app内部取已经登录的回话
			String sessionStr = ps.getSavedLogin(getActivity());
			//判断本地是否有存
			loginResponse = GsonUtil.fromJson(sessionStr,LoginResponse.class);
		}

		// Without any login the request is never made; the user sees a toast and the error view
		// with retry.
		if(loginResponse==null) {
			activity.showToast(activity.getResources().getString(R.string.recentdialog_geterror));
			progressView.showError(retryListener);
			return;
		}
		// The schedule URL is built from the logged-in user's id, so getData must not be null
		// here.
		String urlFreeCousreSchedule = "https://api.courses.example/users/" + loginResponse.getData().getId() + "/schedule";
		L.log("获取近期课程url:"+urlFreeCousreSchedule);
		// Tagged with the activity, so OkHttpUtils can address these requests by that tag.
		OkHttpUtils
				.get()
				.url(urlFreeCousreSchedule)
				.tag(getActivity())
				.addHeader("Accept","application/json; q=0.5")
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// On a failed refresh the old rows are cleared, so stale courses are not
						// shown under the error view.
						if(adapter != null){
							if(refresh){
								adapter.clearCourses();
							}
						}
						if(progressView != null){
							progressView.showError(retryListener);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						L.log("response:"+response);
						// Content is shown before parsing; a parse failure below switches to the
						// error view instead.
						progressView.showContent();
						try {
							RecentCoursesBean bean = GsonUtil.fromJson(response, RecentCoursesBean.class);
							if(refresh){

							}
							if(bean != null){
								// A null bean leaves the rows and the courses field unchanged.
								courses = bean.getData();
								updateCourses(refresh, bean.getData());
							}

							// An empty schedule shows the empty view, whose button runs
							// shareListener and switches to the classroom tab.
							if(courses.size() == 0){
								Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.loading_ready);
								progressView.showEmpty(activity.getResources().getString(R.string.
												recentdialog_notclass), activity.getResources().getString(R.string.recentdialog_notclassone),
										drawable ,shareListener);
							}
						} catch (Exception e) {
							e.printStackTrace();
							progressView.showError(retryListener);
						}
					}
				});
	}

	/** 更新数据 */
	public void updateCourses(boolean reset,List<RecentCoursesBean.DataEntity> courses) throws Exception {
		// The parameter shadows the courses field; with reset false the new rows are appended
		// after the existing ones.
		if (reset) {
			adapter.clearCourses();
		}
		adapter.addCourses(courses);
	}
	/**
	 * 快速加载重试
	 */
	private View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Retrying offline only shows a toast and keeps the error view, so no request is made.
			if(!NetworkUtils.isNetworkAvailable(getContext())){
				activity.showToast(activity.getResources().getString(R.string.watchinfo_network_error));
				return;
			}
			progressView.showLoading();
			try {
				loadSchedule(true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Button on the empty view: switches the host to its classroom tab.
			activity.selectClassroomTab();
		}
	};
	@Override
	@Instrumented
	public void onClick(View v) {
		// Only reports the click to the analytics agent; there is no other click handling here.
		VdsAgent.onClick(this, v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is cancelled again in case onStop did not run; the dialog is released and
		// dropped.
		if(refreshTimer != null){
			refreshTimer.cancel();
		}
		if(alertView != null){
			alertView.release();
		}
		alertView = null;
		// With the handler nulled, a timer tick that is still running sees null and sends nothing.
		if(handler != null)
		handler = null;
	}
}
