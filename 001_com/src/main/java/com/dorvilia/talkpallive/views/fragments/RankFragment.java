/*
 * Shows a leaderboard in a RecyclerView, with a header that holds the current user's own entry.
 * onAttach reads the index and source type and casts the host. onCreateView builds the adapter
 * with that header and pulls the leaderboard from a room or playback host; the video-watch source
 * loads nothing there. setLeaderboard stores and shows the board. populateList numbers the entries
 * from 1 in list order, writes that rank into each user, and picks the entry whose user id matches
 * the logged-in user for the header.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.RankingAdapter;
import com.dorvilia.talkpallive.model.Leaderboard;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends ModelBaseFragment {
    /**
     * Reused on each populate: it is cleared, refilled and handed to the adapter.
     */
    private List<Leaderboard.DataEntity> entries = new ArrayList<>();
    private Leaderboard leaderboard;
    private RankingAdapter adapter;
    /**
     * This header view and the three after it are set by createHeaderView, not by the binding
     * class.
     */
    SimpleDraweeView avatarView;
    TextView scoreView;
    TextView myRankView;
    TextView nameView;

    /**
     * Reset to null on each populate. It stays null when the user is not in the list, and the
     * header then shows the empty text.
     */
    private Leaderboard.DataEntity myEntry;
    // 房间界面、回放界面、视频回放界面
    private int sourceType = Constants.TYPE_ROOM;
    private int index = 0;

    @BindView(R.id.rank_top)
    View rank_top;
    /**
     * Also comes from the header, not from binding.
     */
    TextView emptyView;

    @BindView(R.id.rank_listview)
    RecyclerView rank_listview;

    private BaseActivity hostActivity;

    public static RankFragment newInstance( int index,int typeFlag){
        RankFragment rankFragment = new RankFragment();
        Bundle args = new Bundle();
        args.putInt("index",index);
        args.putInt("typeFlag",typeFlag);
        rankFragment.setArguments(args);
        return rankFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        index=arguments.getInt("index");
        sourceType=arguments.getInt("typeFlag");
        L.info(sourceType+" ---=--- "+index);
        // The cast must match the real host, or ClassCastException is thrown. Any other flag
        // leaves hostActivity null.
        if(sourceType == Constants.TYPE_ROOM){
            hostActivity=(BaseRoomFragActivity)context;
        }else if(sourceType ==Constants.TYPE_PLAYBACK){
            hostActivity=(PlaybackActivity)context;
        }else if(sourceType==Constants.TYPE_VIDEO_WATCH){
            hostActivity=(VideoWatchActivity)context;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this,rootView);
        // Starts with no data. The header is added before the adapter is attached, and
        // populateList fills the rows later.
        adapter=new RankingAdapter(R.layout.item_fragment_rank,null);
        adapter.addHeaderView(createHeaderView());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(hostActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rank_listview.setLayoutManager(linearLayoutManager);
        rank_listview.setAdapter(adapter);
        // For video watch nothing is loaded here, so the list stays empty until setLeaderboard is
        // called from outside.
        if (sourceType == Constants.TYPE_ROOM) {
            if (hostActivity!= null)
                setLeaderboard(((BaseRoomFragActivity) hostActivity).getLeaderboard());
        } else if (sourceType == Constants.TYPE_PLAYBACK) {
            if (hostActivity != null)
                setLeaderboard(((PlaybackActivity) hostActivity).getLeaderboard());
        } else if (sourceType == Constants.TYPE_VIDEO_WATCH) {

        }

        return rootView;
    }
    /**
     * Must run after binding, because it passes rank_listview's parent as the layout parent for
     * params (without attaching to it). It also needs a non-null host to get the inflater.
     */
    private View createHeaderView() {
        View view = hostActivity.getLayoutInflater()
                .inflate(R.layout.item_fragment_rank_header, (ViewGroup)rank_listview.getParent(),false);

        avatarView = (SimpleDraweeView)view.findViewById(R.id.rank_user_iv);
        scoreView = (TextView)view.findViewById(R.id.rank_score);
        myRankView = (TextView)view.findViewById(R.id.myRank);
        nameView = (TextView)view.findViewById(R.id.rank_user_name);
        emptyView = (TextView)view.findViewById(R.id.tv_emepty_user);
        return view;
    }
    /**
     * The rank text reads rank_iv, so this is called only after populateList has numbered the
     * entries.
     */
    private void showMyRank(Leaderboard.DataEntity entry) {
        if(entry != null) {
            emptyView.setVisibility(View.INVISIBLE);
            String url = entry.getUser().getProfile_image_url();
            PhotoUtil.displayImage(avatarView,url);
            scoreView.setText(entry.getScore()+"");
            myRankView.setText(entry.getUser().getRank_iv()+"");
            nameView.setText(entry.getUser().getUsername()+"");
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    public void setLeaderboard(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
        showLeaderboard();
    }
    private void showLeaderboard() {
        // A null board only shows a toast and leaves the current list and header unchanged.
        if (leaderboard == null) {
            hostActivity.showToastAuto(hostActivity.getString(R.string.model_rank_notdata));
        } else {
            populateList(leaderboard.getData());
        }
    }
    /**
     * 加载Leaderboard排名
     */
    public void populateList(List<Leaderboard.DataEntity> dataEntries) {
        int myId;
        // An empty id string gives myId 0 and a toast; otherwise the string must be numeric for
        // parseInt.
        String myIdStr=TalkpalApplication.getInstance().getUserInfo().getData().getId()+"";
        if(TextUtils.isEmpty(myIdStr)){
            hostActivity.showToastAuto(hostActivity.getString(R.string.model_rank_unkonwuser));
            myId=0;
        }else{
            myId = Integer.parseInt(myIdStr);
        }
        entries.clear();
        myEntry = null;
        int rank = 1;
        for (Leaderboard.DataEntity dataEntity : dataEntries) {
            Leaderboard.DataEntity.UserEntity userEntity = dataEntity.getUser();
            // The rank is written onto the user object itself, so any other holder of the same
            // object sees it.
            userEntity.setRank_iv(rank);
            // If several entries match the id, the last one wins.
            if(myId == userEntity.getId()) {
                myEntry = dataEntity;
            }
            entries.add(dataEntity);
            rank ++;
        }
        showMyRank(myEntry);
        // The adapter gets this same list instance, which is cleared and refilled on the next
        // populate.
        adapter.setNewData(entries);
    }
    @Override
    public void onDestroy() {
        hostActivity=null;
        super.onDestroy();
    }
}
