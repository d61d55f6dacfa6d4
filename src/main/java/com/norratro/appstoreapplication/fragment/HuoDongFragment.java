/*
 * Shows event images in a horizontal list. onCreateView binds the list, then requestData sets up
 * the layout manager and an adapter over an empty list, and initData sends the network request. On
 * success the fragment swaps in the returned list and notifies the adapter of its new size; clicks
 * and refocus do nothing.
 */
package com.norratro.appstoreapplication.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.result.HuoDongModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.ArrayList;
import java.util.List;

public class HuoDongFragment extends BaseFragment {

    @InjectView(R.id.huodong_recyclerView) HListView mRecyclerView;
    private View rootView;
    private LinearLayoutManager layoutManager;

    /**
     * Read by index in bindViewHolder; replaced, not appended to, when the response arrives.
     */
    private List<HuoDongModel> mHuoDong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_huodong, container, false);
        ButterKnife.inject(this,rootView);
        // requestData sends no request; it builds the adapter, and must run before initData so the
        // response has an adapter to notify.
        requestData();

        initData();

        return rootView;
    }

    private void requestData(){

        mHuoDong = new ArrayList<HuoDongModel>();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The count starts at 0, since mHuoDong is empty; the array gives the item layout and the
        // icon id.
        mRecyclerView.setAdapter(mHuoDong.size(), new int[]{R.layout.item_huodong, R.id.icon}, new HListView.CallBack() {
            @Override
            public void upDateUI(View v, int position) {

            }

            @Override
            public void loadData() {

            }

            @Override
            public void itemClick(View v, int position) {
                switch (position) {
                    case 0:
                        break;

                }
            }

            @Override
            public void bindViewHolder(HListView.Holder holder, int position) {
                // Each bound item loads its image URL with bg_default as the drawable argument,
                // then turns off the icon's animation and shadow.
                PicassoUD.loadImage(getActivity(), mHuoDong.get(position).getImageurl(), R.drawable.bg_default, 24, holder.iconImageView.getSrcImageView());
                holder.iconImageView.setHasAnim(false);
                holder.iconImageView.closeShadow();
            }
        }, 1);


    }

    private void initData(){

        MHttpManagerFactory.getHuoDongManager().getHuoDong(getActivity(), new HttpResponseHandler<MPage<HuoDongModel>>() {
            @Override
            public void onSuccess(MPage<HuoDongModel> result) {
                // Only result is checked; the new list's size becomes the adapter count, e.g. a
                // page of 4 events gives 4 items.
                if(result != null) {
                    mHuoDong = result.getList();
                    mRecyclerView.notifyDataSetChanged(mHuoDong.size(), false);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {
                System.out.println();
            }
        });
    }

    @Override
    public void reFoucsView(int selectorPosi) {

    }
}
