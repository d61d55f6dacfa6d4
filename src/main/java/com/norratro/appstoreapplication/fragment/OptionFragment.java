/*
 * Shows a fixed horizontal row of option tiles built from two hard-coded arrays. The adapter's
 * item count comes from icons.length, and each position takes its background from icons and its
 * label from name at the same index. The click, UI update, load, refocus and focus-change
 * callbacks do nothing.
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
import com.norratro.appstoreapplication.common.view.CtgryLayoutManager;
import com.norratro.appstoreapplication.common.view.HListView;

public class OptionFragment extends BaseFragment implements View.OnFocusChangeListener{

    private View rootView;

    @InjectView(R.id.recyclerView)
    HListView mRecyclerView;
    private CtgryLayoutManager layoutManager;

    /**
     * Index-paired with name; the item count is icons.length, so name needs at least as many
     * entries.
     */
    private int[] icons = {
            R.drawable.item_option_sjwb,
            R.drawable.item_option_sbgm,
            R.drawable.item_option_version,
            R.drawable.item_option_yjfk,
            R.drawable.item_option_mzsm
    };

    private String[] name = {
            "手机玩吧",
            "手柄购买",
            "版本升级",
            "意见反馈",
            "免责声明"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.inject(this, rootView);

        // Lays the tiles out in one horizontal row.
        layoutManager = new CtgryLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Passes the item count, the item layout with the ids of its icon and name views, the
        // binding callback, and 1.
        mRecyclerView.setAdapter(icons.length, new int[]{R.layout.item_option, R.id.icon, R.id.name}, new HListView.CallBack() {
            @Override
            public void bindViewHolder(HListView.Holder holder, int pos) {
                // The tile background is set on item_bg; the icon's animation and shadow are
                // turned off.
                holder.itemView.findViewById(R.id.item_bg).setBackgroundResource(icons[pos]);
                holder.iconImageView.setHasAnim(false);
                holder.iconImageView.closeShadow();
                holder.nameTextView.setText(name[pos]);
            }

            @Override
            public void itemClick(View v, int pos) {

            }

            @Override
            public void upDateUI(View convertView, int pos) {

            }

            @Override
            public void loadData() {

            }
        }, 1);

        return rootView;
    }

    @Override
    public void reFoucsView(int selectorPos) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
