/*
 * Once created, the dialog fetches the first page of ten system messages and lists them through an
 * inline adapter. An empty-state text appears when nothing comes back or the request fails.
 * Clicking a row requests that message's detail, shows its title and content, and replaces the row
 * with the returned model. unreadcount starts from the server's count and drops by one when a row
 * turns from unread to read. Each change is written to the host activity's msgcount view if that
 * view exists.
 */
package com.norratro.appstoreapplication.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.impl.MSysMessageManagerImpl;
import com.norratro.appstoreapplication.provider.params.HPSysMessageDetailParams;
import com.norratro.appstoreapplication.provider.params.HPSysMessageListParams;
import com.norratro.appstoreapplication.provider.result.SysMessageListModel;
import com.norratro.appstoreapplication.provider.result.SysMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息对话框：左边列出消息 (activity/sysMsg.do)，未读的前面有红点；
 * 按确定打开一条，右边显示它的标题和内容，并标为已读 (activity/readMsg.do)，
 * 宿主 Activity 的未读数 (msgcount) 跟着减少。
 */
public class SysmsgDialog extends Dialog {
	/**
	 * It is kept as an Activity so that setMsgCount can find a view in the host's layout.
	 */
	private Activity mContext;
	private List<SysMessageModel> mList = new ArrayList<SysMessageModel>();
	/**
	 * Starts as the server's unread count and is then lowered on this side; the code here never
	 * takes it below zero.
	 */
	private int unreadcount;
	private BaseAdapter mAdapter;
	private TextView emptyTextView;
	private TextView detailTitleTextView;
	private TextView detailContentTextView;

	public SysmsgDialog(Activity activity, int theme) {
		super(activity, theme);
		this.mContext = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sysmsg);
		emptyTextView = (TextView) findViewById(R.id.sysmsg_empty);
		detailTitleTextView = (TextView) findViewById(R.id.sysmsg_detail_title);
		detailContentTextView = (TextView) findViewById(R.id.sysmsg_detail_content);
		ListView listView = (ListView) findViewById(R.id.sysmsg_list);
		mAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A row is inflated only when no recycled view is passed in; every field is
					// set below, so a recycled row shows the right message.
					convertView = getLayoutInflater().inflate(R.layout.item_sysmsg, parent, false);
				}
				SysMessageModel model = mList.get(position);
				// isread 0 means unread and shows the dot; INVISIBLE keeps the dot's space so
				// titles stay lined up.
				convertView.findViewById(R.id.sysmsg_item_dot).setVisibility(
						model.getIsread() == 0 ? View.VISIBLE : View.INVISIBLE);
				((TextView) convertView.findViewById(R.id.sysmsg_item_title)).setText(model.getTitle());
				((TextView) convertView.findViewById(R.id.sysmsg_item_date)).setText(model.getDate());
				return convertView;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				readMessage(position);
			}
		});
		// Loading starts only after the views and the adapter exist, because the callback uses
		// them.
		loadMessages();
	}

	private void loadMessages() {
		HPSysMessageListParams params = new HPSysMessageListParams();
		params.setNumber(10);
		params.setPage(1);
		MSysMessageManagerImpl.getInstance().getSysMessageList(mContext, params,
				new HttpResponseHandler<SysMessageListModel>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(SysMessageListModel result) {
						if (result != null && result.getList() != null) {
							mList.addAll(result.getList());
							// The count is taken only when the response also carries a list.
							unreadcount = result.getUnreadcount();
							setMsgCount();
						}
						// This runs whether or not a list arrived, so a null response or an empty
						// list shows the empty text.
						emptyTextView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(String msg) {
						emptyTextView.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 打开一条消息：服务器标为已读并返回这条消息，用它替换列表里的旧数据
	 */
	private void readMessage(final int position) {
		// The row is read before the request so its old read state can be compared with the
		// returned one.
		final SysMessageModel model = mList.get(position);
		HPSysMessageDetailParams params = new HPSysMessageDetailParams();
		params.setMessageid(model.getMessageid());
		MSysMessageManagerImpl.getInstance().getSysMeaageDetail(mContext, params,
				new HttpResponseHandler<SysMessageModel>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(SysMessageModel result) {
						if (result == null) {
							return;
						}
						detailTitleTextView.setText(result.getTitle());
						detailContentTextView.setText(result.getContent());
						// The count drops only when a row goes from unread to read and the count
						// is above zero. With a count of 3, opening an unread message that comes
						// back read gives 2; opening it again leaves 2.
						if (model.getIsread() == 0 && result.getIsread() != 0 && unreadcount > 0) {
							unreadcount--;
							setMsgCount();
						}
						mList.set(position, result);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(String msg) {
					}
				});
	}

	/**
	 * 更新宿主 Activity 上的未读消息数
	 */
	private void setMsgCount() {
		// This is null when the host layout has no msgcount view, and then nothing is updated.
		TextView countTextView = (TextView) mContext.findViewById(R.id.msgcount);
		if (countTextView != null) {
			countTextView.setText(String.valueOf(unreadcount));
		}
	}
}
