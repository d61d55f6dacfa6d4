/*
 * Builds the home screen from two requests. onCreateView inflates the layout into v and binds the
 * slide view; onActivityCreated then creates an empty topic list and starts both loaders. Slides
 * go straight into cvHome1, and clicking one opens game detail. The horizontal list starts with
 * zero items and is notified with the new count once topics arrive; its bind and click callbacks
 * read topTypeModels by position, so they follow whichever list the field holds.
 */
package com.norratro.appstoreapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.activity.CategoryItemListActivity;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.common.utils.ActivityUtil;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.common.view.SlideLayout;
import com.norratro.appstoreapplication.common.view.listener.OnItemClickListener;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPPageParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.SlideModel;
import com.norratro.appstoreapplication.provider.result.TopicTypeModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @InjectView(R.id.cv_home_1) SlideLayout cvHome1;
    @InjectView(R.id.cv_home_2) FrameLayout cvHome2;
    private HListView mRecyclerView;
    /**
     * Read by index in the list callbacks; a response replaces the whole list rather than adding
     * to it.
     */
    private List<TopicTypeModel> topTypeModels;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the root in v, the field initListView later searches for the horizontal list.
        v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated injector.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before initListView, which reads its size (0) to give the adapter an empty
        // start.
        topTypeModels = new ArrayList<>();

        initSlidView();
        initListView();
}

    private void initSlidView()
    {
        MHttpManagerFactory.getHomeManager().getSlidetList(getActivity(), new HPPageParams(), new HttpResponseHandler<MPage<SlideModel>>() {
            @Override
            public void onOffLine(MPage<SlideModel> result) {
                super.onOffLine(result);
                cvHome1.setListSlide(result.getList());
            }

            @Override
            public void onSuccess(MPage<SlideModel> result) {
                // Skips the update when the response, its list or cvHome1 is null, which leaves
                // the slides unchanged.
                if(result != null && result.getList() != null && cvHome1 != null){
                    cvHome1.setListSlide(result.getList());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {

            }
        });
        // Each click logs the slide name and opens game detail for that slide; the focus view
        // stored is the slide layout's first child.
        cvHome1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(SlideModel slide) {
                LogM.i(slide.getPptname());
                //设置进入详情前的焦点
                if(getActivity() instanceof GameBarActivity){
                    ((GameBarActivity)getActivity()).setFoucsView(cvHome1.getChildAt(0));
                }
                ActivityUtil.startGameDetailActivity(getActivity(),slide);
            }
        });

    }

    private void initListView()
    {
        // v is the layout inflated in onCreateView, so this must run after it.
        mRecyclerView = (HListView)v.findViewById(R.id.id_recyclerview_horizontal);
        mRecyclerView.setShadow(true, false, false, true, true);
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Starts with topTypeModels.size(), which is 0 here; the int array passes the item layout,
        // then the icon and name view ids, and the callbacks supply binding and clicks.
        mRecyclerView.setAdapter(topTypeModels.size(),R.id.tv_tab_1, new int[]{R.layout.item_homelist, R.id.icon, R.id.name}, new HListView.CallBack() {
            @Override
            public void upDateUI(View v, int position) {

            }

            @Override
            public void loadData() {

            }

            @Override
            public void itemClick(View v, int position) {
                //设置进入详情前的焦点
                if(getActivity() instanceof GameBarActivity){
                    ((GameBarActivity)getActivity()).setFoucsView(v);
                }

                ((BaseActivity)getActivity()).setUnVisiableView();

                // Unlike CategoryFragment, these extras are fixed: mSelPosMax 3, mItemClickPos 2
                // and selecttypeid 1 for every topic; only id and typeName come from the clicked
                // topic.
                Intent intent = new Intent(getActivity(), CategoryItemListActivity.class);
                intent.putExtra("mSelPosMax", 3);
                intent.putExtra("mItemClickPos", 2);
                intent.putExtra("selecttypeid", 1);
                intent.putExtra("id", topTypeModels.get(position).getTopicid());
                intent.putExtra("typeName",topTypeModels.get(position).getTopicname());
                getActivity().startActivity(intent);
            }

            @Override
            public void bindViewHolder(HListView.Holder holder, int position) {
                // Reads topTypeModels at the bound position, so the adapter count must match the
                // list's size, which notifyDataSetChanged keeps in step.
                PicassoUD.loadImage(getActivity(), topTypeModels.get(position).getTopicuri(),R.drawable.loading_small,holder.iconImageView.getSrcImageView());
            }
        }, 0);

        // Runs after setAdapter so the response can notify a list that already has its adapter.
        MHttpManagerFactory.getHomeManager().getTopicTypeList(getActivity(), new HttpResponseHandler<MPage<TopicTypeModel>>() {
            @Override
            public void onSuccess(MPage<TopicTypeModel> result) {
               // Assigns a new list object. bindViewHolder and itemClick read the field, so they
               // see it. An empty response leaves the list as it was.
               if(result != null && result.getList() != null){
               topTypeModels = result.getList();
                mRecyclerView.notifyDataSetChanged(topTypeModels.size());
               }
            }

            @Override
            public void onOffLine(MPage<TopicTypeModel> result) {
                // Same update as onSuccess, done before the superclass call.
                topTypeModels = result.getList();
                mRecyclerView.notifyDataSetChanged(topTypeModels.size());
                super.onOffLine(result);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {

            }
        });
    }


}
