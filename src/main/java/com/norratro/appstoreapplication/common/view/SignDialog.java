/*
 * show is overridden to send a sign-in request of type "1" first, and the parent's show is called
 * only from the success callback. On success, the sign model is marked as signed and gains one day
 * before the dialog appears. An error, a null result or a succeed value other than 1 shows
 * nothing.
 */
package com.norratro.appstoreapplication.common.view;

import android.app.Activity;

import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.impl.MSignInManagerImpl;
import com.norratro.appstoreapplication.provider.params.HPSignParams;
import com.norratro.appstoreapplication.provider.result.SignModel;
import com.norratro.appstoreapplication.provider.result.SignResultModel;

/**
 * 每日签到对话框：show() 时先签到 (mine/userSign.do)，签到成功后把今天算进签到天数，
 * 再用 AwardDialog 显示签到天数进度和奖励。签到失败则不显示。
 */
public class SignDialog extends AwardDialog {

	public SignDialog(Activity activity, int theme, SignModel signModel) {
		super(activity, theme);
		initDialog(signModel);
	}

	@Override
	public void show() {
		HPSignParams params = new HPSignParams();
		params.setType("1");
		MSignInManagerImpl.getInstance().sign(mContext, params, new HttpResponseHandler<SignResultModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(SignResultModel result) {
				// succeed 为 1 表示签到成功
				if (result != null && result.getSucceed() == 1) {
					mSignModel.setIssigned(1);
					mSignModel.setSignday(mSignModel.getSignday() + 1);
					// SignDialog.super.show reaches AwardDialog's show; calling show here would
					// send another sign-in request.
					SignDialog.super.show();
				}
			}

			@Override
			public void onError(String msg) {
			}
		});
	}
}
