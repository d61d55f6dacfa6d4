package com.norratro.appstoreapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.activity.CategoryItemListActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.common.adapter.VeriCommAdapter;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.view.VeriticalListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPAllGameParams;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.List;
import java.util.Map;

public class RankingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final int SETBAFFLEBACKGOUND = 1;
    private View rootView;
    private int mSelPosMax;
    private int mTypeID;
    private String mTypeName;
    /**
     * Raw list; onItemClick casts its elements to LobbyAllGameModel.
     */
    private List mSubList;
    private VeriCommAdapter mVeriAdapter;
    private List<Map<String, Object>> mListItems;
    private int mUpdateUI;
    @InjectView(R.id.vericomm_lv)
    VeriticalListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vericomm_listview, container, false);
        ButterKnife.inject(this, rootView);
        Init();
        // Init must run first because the response callbacks use mListView and mVeriAdapter.
        InitData();
        InitListen();

        return rootView;
    }

    /**
     * Page 1 with 8 items. It is requested only from onCreateView, so resuming the fragment does
     * not reload it.
     */
    private void InitData() {
        HPAllGameParams mHPAllGameParams = new HPAllGameParams();
        mHPAllGameParams.setNumber(8);
        mHPAllGameParams.setPage(1);
        MHttpManagerFactory.getRankManager().getAllGameList(getActivity(), mHPAllGameParams, new HttpResponseHandler<MPage<LobbyAllGameModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onOffLine(MPage<LobbyAllGameModel> result) {
                super.onOffLine(result);
                mSubList = result.getList();
                mListView.setmSublist(mSubList);
                // The adapter refresh is left to mHandler.
                mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);
            }

            @Override
            public void onSuccess(MPage<LobbyAllGameModel> result) {
                mSubList = result.getList();
                mListView.setmSublist(mSubList);
                mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);
            }

            // Errors are ignored; mSubList keeps its previous value, which is null before the
            // first response.
            @Override
            public void onError(String message) {
            }
        });
    }

    private void Init() {
        mVeriAdapter = new VeriCommAdapter(getActivity());
        mListView.setAdapter(mVeriAdapter);
        mListView.setNextFocusLeftId(R.id.tv_tab_3);
        mListView.setFragmentTabLine(3);
        mListView.setOnItemClickListener(this);
    }


    private void InitListen() {
        mListView.setOnUIChangeListenr(new VeriticalListView.OnUIChangeListenr() {

            @Override
            public void updateUI(int pos) {


            }

            @Override
            public void loadData() {
                // Pushes the current mSubList to the adapter when the list view asks for data.
                mVeriAdapter.notifyDataSetChanged(mSubList);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Records the position only when the last row is clicked.
        if (position == parent.getCount() - 1) {
            mSelPosMax = position;
        }
        // If no response has arrived yet, the type id and name keep their previous values (0 and
        // null at first), and the activity is still started.
        if (mSubList != null) {
            mTypeID = ((LobbyAllGameModel) mSubList.get(position)).getTypeid();
            mTypeName = ((LobbyAllGameModel) mSubList.get(position)).getTypename();
        }

        ((BaseActivity) getActivity()).setUnVisiableView();

        Intent intent = new Intent(getActivity(), CategoryItemListActivity.class);

        intent.putExtra("mSelPosMax", mSelPosMax);
        intent.putExtra("mItemClickPos", position);
        // selecttypeid 3 matches this fragment's tab line.
        intent.putExtra("selecttypeid", 3);
        intent.putExtra("id", mTypeID);
        intent.putExtra("typeName", mTypeName);


        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade, 0);

    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SETBAFFLEBACKGOUND:
                    mListView.setFragmentTabLine(3);
                    mVeriAdapter.notifyDataSetChanged(mSubList);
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
        // No fetch here; the data is loaded only when the view is created.
        super.onResume();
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

}
