/*
 * Hosts a grid of six entertainment buttons and turns each click into one action through
 * onViewClicked. Three of the buttons only show a fixed toast, two open the host app's web banner
 * screen with a page URL and a title, and the talker button starts a matchmaking request. During
 * matchmaking a searching dialog is shown from onBefore. It switches to a success state or is
 * dismissed on error, then closes on an RxJava timer, and the returned room is opened as a host
 * activity. The dialog views and the lazily created DialogUtils are shared by these steps, and
 * onDestroy releases them.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gcssloop.widget.RCRelativeLayout;
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.TalkerData.TalkerRoom;
import com.dorvilia.talkpallive.homeplugin.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 娱乐界面
 */

public class FunnyTimeFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView, so onDestroyView depends
     * on onCreateView having run first.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_look)
    RCRelativeLayout btnLook;
    @BindView(R.id.btn_listen)
    RCRelativeLayout btnListen;
    @BindView(R.id.btn_read)
    RCRelativeLayout btnRead;
    @BindView(R.id.btn_talker)
    RCRelativeLayout btnTalker;
    @BindView(R.id.btn_test)
    RCRelativeLayout btnTest;
    @BindView(R.id.btn_exterminate_words)
    RCRelativeLayout btnExterminateWords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_funny_time, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * All six ids route here; the switch on view.getId() picks the action, and an id without a
     * case does nothing.
     */
    @OnClick({R.id.btn_look, R.id.btn_listen, R.id.btn_read,
            R.id.btn_talker, R.id.btn_test, R.id.btn_exterminate_words})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_look:
                ToastUtil.show("看一看 暂未开放");
                break;
            case R.id.btn_listen:
                ToastUtil.show("听一听 暂未开放");
                break;
            case R.id.btn_read:
                ToastUtil.show("读一读 暂未开放");
                break;
            case R.id.btn_talker:
                startTalkerMatch();
                break;
            case R.id.btn_test:
                openTestBanner();
                break;
            case R.id.btn_exterminate_words:
                openEraseWordsBanner();
                break;
        }
    }

    /**
     * Shared dialog state: updateSearchState fills the three views when it is called with show
     * set, and later calls with success change those same views.
     */
    DialogUtils dialogUtils;
    View searchDialogView;
    TextView searchText;
    ImageView searchIcon;

    /**
     * The three flags act independently and in this order: show inflates a fresh searching view
     * and shows it, success swaps in the success icon and text, and update false dismisses the
     * dialog. Success needs an earlier show call, because it writes into views only show assigns.
     * For example, onBefore passes (true, false, true) to open the dialog and keep it, success
     * passes (false, true, true), and error passes (false, false, false), which closes it at once.
     */
    void updateSearchState(boolean show, boolean success, boolean update) {
        if (show) {
            searchDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_searching, null);
            searchText = (TextView) searchDialogView.findViewById(R.id.tv_searching);
            searchIcon = (ImageView) searchDialogView.findViewById(R.id.iv_searching);
            getDialogUtils().showDialog(searchDialogView, false);
        }

        if (success) {
            searchIcon.setImageResource(R.mipmap.img_fun_search);
            searchText.setText(getString(R.string.SuccessfulMatch));
        }

        if (!update) {
            getDialogUtils().dismiss();
        }
    }

    void startTalkerMatch() {
        // The matchmaking id is the fixed string "1", not a value taken from the user or the view.
        String id = "1";

        netServer.doTalkerRoomMatchMaking(id, new CallBackListener() {
            // The response arrives as Object and is cast to RetrofitResult<TalkerRoom>, so the
            // callback assumes that doMatchMaking delivers this type.
            @Override
            public void onSuccess(Object res) {
                handleMatchResult((RetrofitResult<TalkerRoom>) res);
            }

            // The searching dialog is opened here, so it appears for the duration of the request.
            @Override
            public void onBefore(Disposable disposable) {
                super.onBefore(disposable);
                updateSearchState(true, false, true);
            }

            public void handleMatchResult(RetrofitResult<TalkerRoom> res) {
                super.onSuccess(res);
                // When res is null nothing here updates or dismisses the dialog, so the searching
                // state stays on screen.
                if (res != null) {
                    L.log(GsonUtil.toJson(res));
                    // Shows the success state, then dismisses it two seconds later. The room
                    // opens only when the result carries data.
                    updateSearchState(false, true, true);
                    scheduleSearchDismiss(2);
                    if (res.getData() != null) {
                        openTalkerRoom(res.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed at once through update false, then
                // scheduleSearchDismiss(3) calls dismiss again three seconds later, before the
                // error toast is shown.
                super.onError(e);
                updateSearchState(false, false, false);
                scheduleSearchDismiss(3);

                ToastUtil.show(getString(R.string.ErrorMatch));
            }
        });
    }

    /**
     * Opens the host's room activity by class name within the host package that RePlugin reports,
     * and passes the room as the "data" string that GsonUtil.toJson returns. A null room opens
     * nothing, and any exception from starting the activity is only printed.
     */
    void openTalkerRoom(TalkerRoom talkerRoom) {
        if (talkerRoom != null) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.RoomTalkerActivity"));
                intent.putExtra("data", GsonUtil.toJson(talkerRoom));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * after is a count of seconds. A positive value starts Observable.timer and moves delivery
     * onto the Android main thread with observeOn, so the dismiss runs on the UI thread; zero or a
     * negative value dismisses at once on the caller's thread.
     */
    void scheduleSearchDismiss(int after) {
        if (after > 0) {
            Observable.timer(after, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    onSearchTimeout(aLong);
                }

                public void onSearchTimeout(Long aLong) throws Exception {
                    getDialogUtils().dismiss();
                }
            });
        } else {
            getDialogUtils().dismiss();
        }
    }

    /**
     * Opens the host's web banner activity for the test page with its URL, the funny_test title
     * and sharing turned off; failures are only printed.
     */
    void openTestBanner() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.BannerWebActivity"));
            intent.putExtra("url", "https://www.langapp.example/static/banner/test/index2.html");
            intent.putExtra("title", getString(R.string.funny_test));
            intent.putExtra("isShare", false);
            // FLAG_ACTIVITY_NEW_TASK makes the activity start in a new task rather than in the
            // fragment's current one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as openTestBanner, with the erase-words page URL and the click_words title.
     */
    void openEraseWordsBanner() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.BannerWebActivity"));
            intent.putExtra("url", "https://www.langapp.example/static/banner/erasingWord/index.html");
            intent.putExtra("title", getString(R.string.click_words));
            intent.putExtra("isShare", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the helper on first use and reuses it after that. The cast means the fragment must
     * be hosted by MainActivity. Once onDestroy has cleared the field, the next call builds a new
     * helper.
     */
    DialogUtils getDialogUtils() {
        if (null == dialogUtils) {
            dialogUtils = new DialogUtils((MainActivity) getActivity());
        }
        return dialogUtils;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismiss comes before release so that a dialog still showing is closed before the helper
        // is released; nulling the field lets getDialogUtils detect the cleared state.
        if (null != dialogUtils) {
            dialogUtils.dismiss();
            dialogUtils.release();
            dialogUtils = null;
        }
    }
}
