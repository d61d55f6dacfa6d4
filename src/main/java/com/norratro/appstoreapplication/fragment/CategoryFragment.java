/*
 * Lists game categories and opens one on click. After binding, Init attaches the adapter and click
 * handler, InitData requests the first page, and InitListen hooks the list's reload callback. The
 * response fills mSubList, passes it to the list view and posts a message that refreshes the
 * adapter; onItemClick reads the chosen entry from mSubList.
 */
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
import com.norratro.appstoreapplication.common.view.VeriticalListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPLobbyGameParams;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.List;

public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected int mSelectorPosi;
    private int mTypeID;
    private String mTypeName;
    private View rootView;
    @InjectView(R.id.vericomm_lv) VeriticalListView mListView;
    private VeriCommAdapter mVeriAdapter;
    private static final int SETBAFFLEBACKGOUND = 1;
    private List<LobbyAllGameModel> mSubList;
    private int mSelPosMax;
    /**
     * Bound to the looper of the thread that creates the fragment; the response callbacks queue
     * the adapter refresh through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SETBAFFLEBACKGOUND:
                    mListView.setFragmentTabLine(2);
                    mVeriAdapter.notifyDataSetChanged(mSubList);
                    break;
            }
            return false;
        }
    });
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vericomm_listview, container, false);
        ButterKnife.inject(this,rootView);
        Init();
        InitData();
        InitListen();

        return rootView;
    }

    /**
     * Asks for page 1 with 8 entries per page; this fragment never requests a later page.
     */
    private void InitData() {
        HPLobbyGameParams mpHpLobbyGameParams = new HPLobbyGameParams();
        mpHpLobbyGameParams.setNumber(8);
        mpHpLobbyGameParams.setPage(1);
        MHttpManagerFactory.getLobbyManager().getLobbyAllGameList(getActivity(),
                mpHpLobbyGameParams, new HttpResponseHandler<MPage<LobbyAllGameModel>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onOffLine(MPage<LobbyAllGameModel> result) {
                        super.onOffLine(result);
                        // Offline and success paths do the same work: keep the list for clicks and
                        // reloads, pass it to the list view, then queue the refresh.
                        mSubList = result.getList();
                        mListView.setmSublist(mSubList);
                        mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);

                    }

                    @Override
                    public void onSuccess(MPage<LobbyAllGameModel> result) {
                        mSubList = result.getList();
                        mListView.setmSublist(mSubList);
                        mHandler.sendEmptyMessage(SETBAFFLEBACKGOUND);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });

    }

    /**
     * Must run after ButterKnife.inject, since every call here dereferences mListView.
     */
    private void Init() {
        mVeriAdapter = new VeriCommAdapter(getActivity());
        mListView.setAdapter(mVeriAdapter);
        mListView.setNextFocusLeftId(R.id.tv_tab_2);
        mListView.setFragmentTabLine(2);
        mListView.setOnItemClickListener(this);
    }

    private void InitListen() {
        mListView.setOnUIChangeListenr(new VeriticalListView.OnUIChangeListenr() {
            @Override
            public void updateUI(int position) {

            }

            // Re-notifies with whatever mSubList holds; before the response arrives that is null.
            @Override
            public void loadData() {
                mVeriAdapter.notifyDataSetChanged(mSubList);
            }
        });
    }

    /**
     * Example: with 8 items, clicking position 7 sets mSelPosMax to 7; a later click on position 3
     * still sends 7, since the field starts at 0 and changes only on the last item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getCount() - 1) {
            mSelPosMax = position;
        }
        // If the data has not arrived, mTypeID and mTypeName keep their previous values, initially
        // 0 and null, and are still sent.
        if(mSubList != null){
            mTypeID = mSubList.get(position).getTypeid();
            mTypeName = mSubList.get(position).getTypename();
        }
        ((BaseActivity)getActivity()).setUnVisiableView();
        Intent intent = new Intent(getActivity(), CategoryItemListActivity.class);
        intent.putExtra("mSelPosMax", mSelPosMax);
        intent.putExtra("mItemClickPos", position);
        // Fixed value 2 for this screen; HomeFragment sends 1 for its topic entries.
        intent.putExtra("selecttypeid", 2);
        intent.putExtra("id", mTypeID);
        intent.putExtra("typeName",mTypeName);
        getActivity().startActivity(intent);
        // Plays the fade animation for the incoming activity and none for the outgoing one.
        getActivity().overridePendingTransition(R.anim.fade, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
