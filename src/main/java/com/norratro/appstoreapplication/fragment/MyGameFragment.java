package com.norratro.appstoreapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.activity.GameActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.common.adapter.VeriCommAdapter;
import com.norratro.appstoreapplication.common.utils.AppUtil;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.view.VeriticalListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPMyGameParams;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameSubModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected  int mSelectorPosi;
    /**
     * Message code for mHandler that triggers filterData and an adapter refresh.
     */
    private static final int SETBAFFLEBACKGOUND = 1;
    private View rootView;
    /**
     * Set only when the last row is clicked, so it stays 0 until then; GameActivity receives it as
     * an extra.
     */
    private int mSelPosMax;
    private int mTypeID;
    private String mTypeName;
    private VeriCommAdapter mVeriAdapter;
    /**
     * Groups from the latest response; filterData changes their sublists in place, so the adapter
     * shows the filtered lists.
     */
    private List<LobbyAllGameModel> mSubList;
    @InjectView(R.id.vericomm_lv)
    VeriticalListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vericomm_listview, container, false);
        // Must run before Init, which dereferences mListView.
        ButterKnife.inject(this, rootView);
        Init();
        InitListen();

        return rootView;
    }

    /**
     * Called from onResume, so the list is fetched again every time the fragment comes back to the
     * foreground.
     */
    private void InitData() {
        HPMyGameParams mHPMyGameParams = new HPMyGameParams();
        mHPMyGameParams.setNumber(8);
        mHPMyGameParams.setPage(1);
        MHttpManagerFactory.getMyGameManager().getMyGameList(getActivity(), mHPMyGameParams, new HttpResponseHandler<MPage<LobbyAllGameModel>>() {
            @Override
            public void onStart() {
                LogM.i("0-----onStart()----0");
            }

            @Override
            public void onOffLine(MPage<LobbyAllGameModel> result) {
                // An offline result is used exactly like a fresh one.
                super.onOffLine(result);
                LogM.i("0-----onOffLine()----0");
                mSubList = result.getList();
                mListView.setmSublist(mSubList);
                // Filtering and the adapter refresh happen in mHandler, not in this callback.
                mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);
            }

            @Override
            public void onSuccess(MPage<LobbyAllGameModel> result) {
                LogM.i("0-----onSuccess()----0");
                mSubList = result.getList();
                mListView.setmSublist(mSubList);
                mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);
            }

            @Override
            public void onError(String message) {
                // Errors are only logged; mSubList keeps whatever the last response set.
                LogM.i("0-----onError()----0");

            }
        });
    }


    /**
     * Requires the injected mListView. Left focus from the list goes to tab 4, and the tab line is
     * set to 4 to match.
     */
    private void Init() {
        mVeriAdapter = new VeriCommAdapter(getActivity());
        mListView.setAdapter(mVeriAdapter);
        mListView.setNextFocusLeftId(R.id.tv_tab_4);
        mListView.setFragmentTabLine(4);
        mListView.setOnItemClickListener(this);
    }


    /**
     * Only loadData acts; it pushes the current mSubList to the adapter. updateUI is a no-op.
     */
    private void InitListen() {
        mListView.setOnUIChangeListenr(new VeriticalListView.OnUIChangeListenr() {

            @Override
            public void updateUI(int pos) {

            }

            @Override
            public void loadData() {
                mVeriAdapter.notifyDataSetChanged(mSubList);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Records the position only when the final row is clicked; other clicks keep the earlier
        // value.
        if (position == parent.getCount() - 1) {
            mSelPosMax = position;
        }
        if (mSubList != null) {

            // A size of 3 means only the three blank entries that filterData appends are left. For
            // example, a typeid 2 group with five uninstalled games becomes 0 + 3 = 3, and the
            // user gets the no_games toast instead of a new screen.
            if (mSubList.get(position).getSublist().size() == 3) {
                Toast.makeText(getActivity(), R.string.no_games, Toast.LENGTH_SHORT).show();
            } else {
                ((BaseActivity) getActivity()).setUnVisiableView();
                mTypeID = mSubList.get(position).getTypeid();
                mTypeName = mSubList.get(position).getTypename();


                // selecttypeid 4 matches the tab line this fragment uses.
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("mSelPosMax", mSelPosMax);
                intent.putExtra("mItemClickPos", position);
                intent.putExtra("selecttypeid", 4);
                intent.putExtra("id", mTypeID);
                intent.putExtra("typeName", mTypeName);

                getActivity().startActivity(intent);
                // Fades in the new activity; 0 means the exit has no animation.
                getActivity().overridePendingTransition(R.anim.fade, 0);
            }
        }
    }

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructed it.
     * Returning false lets Handler.handleMessage run as well, which does nothing by default.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SETBAFFLEBACKGOUND:
                    mListView.setFragmentTabLine(4);
                    filterData();
                    mVeriAdapter.notifyDataSetChanged(mSubList, 4);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        LogM.i("---ctgry----onDestroy--");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogM.i("---ctgry----onPause--");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogM.i("---ctgry----onResume--");
        super.onResume();
        // Each resume fetches the list again, and each response runs the filter again.
        InitData();
    }

    @Override
    public void onStart() {
        LogM.i("---ctgry----onStart--");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogM.i("---ctgry----onStop--");
        super.onStop();
    }

    /**
     * Rewrites each group's sublist in place, based on typeid. Group 1 drops product type 1
     * entries whose app is not installed, type 3 entries that fail isHasRom and earlier blanks; other
     * product types stay. Group 2 drops every entry whose app is not installed. Group 3 is rebuilt
     * from the download list. Every group then gets three blank entries, and its size is set to
     * the new count.
     */
    private void filterData() {
        LogM.d("filterData", "-----------filterData--------------");
        // Nothing happens while the fragment is detached (no activity to query installs with) or
        // when the list is null or empty.
        if (getActivity() != null && mSubList != null && mSubList.size() > 0) {

            for (int i = 0; i < mSubList.size(); i++) {
                LobbyAllGameModel lobbyAllGameModel = mSubList.get(i);
                if (lobbyAllGameModel != null) {
                    if (lobbyAllGameModel.getTypeid() == 1) {
                        List<LobbyAllGameSubModel> subAlllist = lobbyAllGameModel.getSublist();
                        List<LobbyAllGameSubModel> notInstalledList = new ArrayList<LobbyAllGameSubModel>();
                        // Matches are only collected during the loop and removed afterwards,
                        // because removing while iterating would throw
                        // ConcurrentModificationException.
                        for (LobbyAllGameSubModel lobbyAllGameSubModel : subAlllist) {
                            LogM.i("lobbyAllGameSubModel.getPackagename()-------" + lobbyAllGameSubModel.getPackagename());
                            // && binds tighter than ||, so this reads as (blank, product id 0) or
                            // (type 1 and not installed) or (type 3 and no rom).
                            if (lobbyAllGameSubModel.getProductid() == 0 || lobbyAllGameSubModel.getProducttype() == 1 && (!AppUtil.getAppIsInstalled(getActivity(), lobbyAllGameSubModel.getPackagename())) || (lobbyAllGameSubModel.getProducttype() == 3 && (!AppUtil.isHasRom(getActivity(), lobbyAllGameSubModel.getPackagename())))) {
                                notInstalledList.add(lobbyAllGameSubModel);
                            }
                        }
                        if (notInstalledList.size() > 0) {
                            subAlllist.removeAll(notInstalledList);
                        }
                        // Three blank entries pad every group. The size then counts them, so four
                        // kept games give a size of 7.
                        subAlllist.add(new LobbyAllGameSubModel());
                        subAlllist.add(new LobbyAllGameSubModel());
                        subAlllist.add(new LobbyAllGameSubModel());
                        lobbyAllGameModel.setSize(subAlllist.size());
                        lobbyAllGameModel.setSublist(subAlllist);
                        lobbyAllGameModel.setSize(subAlllist.size());
                    } else if (lobbyAllGameModel.getTypeid() == 2) {
                        List<LobbyAllGameSubModel> subAlllist = lobbyAllGameModel.getSublist();
                        List<LobbyAllGameSubModel> notInstalledList = new ArrayList<LobbyAllGameSubModel>();
                        // Every entry whose package is not reported as installed is dropped.
                        for (LobbyAllGameSubModel lobbyAllGameSubModel : subAlllist) {
                            if (!AppUtil.getAppIsInstalled(getActivity(), lobbyAllGameSubModel.getPackagename())) {
                                notInstalledList.add(lobbyAllGameSubModel);
                            }
                        }
                        if (notInstalledList.size() > 0) {
                            subAlllist.removeAll(notInstalledList);
                        }
                        subAlllist.add(new LobbyAllGameSubModel());
                        subAlllist.add(new LobbyAllGameSubModel());
                        subAlllist.add(new LobbyAllGameSubModel());
                        lobbyAllGameModel.setSublist(subAlllist);
                        lobbyAllGameModel.setSize(subAlllist.size());
                    } else if (lobbyAllGameModel.getTypeid() == 3) {
                        //下载的
                        DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity());
                        // Only entries with downloadType 1 become list items, and each one carries
                        // just the image uri, the product id and the product name.
                        List<DownloadInfo> list = downloadManager.getDownloadInfoList();
                        List<LobbyAllGameSubModel> sublist = new ArrayList<LobbyAllGameSubModel>();
                        LogM.i("------" + list.size());
                        if (list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                DownloadInfo downloadInfo = list.get(j);
                                if (downloadInfo.getDownloadType() == 1) {
                                    LobbyAllGameSubModel lobbyAllGameSubModel = new LobbyAllGameSubModel();
                                    lobbyAllGameSubModel.setImageuri(downloadInfo.getImageuri());
                                    lobbyAllGameSubModel.setProductid(downloadInfo.getProductId());
                                    lobbyAllGameSubModel.setProductname(downloadInfo.getProductname());
                                    sublist.add(lobbyAllGameSubModel);
                                }
                            }
                        }
                        // The same three blank entries pad the group. Two matching downloads give
                        // a size of 5, and no downloads gives 3, which onItemClick treats as
                        // empty.
                        sublist.add(new LobbyAllGameSubModel());
                        sublist.add(new LobbyAllGameSubModel());
                        sublist.add(new LobbyAllGameSubModel());

                        lobbyAllGameModel.setSize(sublist.size());
                        lobbyAllGameModel.setSublist(sublist);
                    }
                }
            }
        }
    }

    /**
     * Runs the filter and refresh on the current mSubList without a new request.
     */
    public void updateData() {
        mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);
    }
}
