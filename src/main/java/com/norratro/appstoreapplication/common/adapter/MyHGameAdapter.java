/*
 * Shows a list of GameListModel entries as fixed-size tiles and handles tile clicks by opening an
 * installed game, installing a downloaded APK, or starting, pausing and resuming its download.
 * getView reads each entry's checked flag, install status and download state to pick the
 * highlight, scale animation and overlay. itemClick and DownloadRequestCallBack change the same
 * model objects in gameList and then call notifyDataSetChanged, so the tiles follow the download
 * as it moves between states. Each download's progress is also published as a map through the
 * ActivityManager subject.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.AppUtil;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.Md5Util;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.view.ProgressCircle;
import com.norratro.appstoreapplication.provider.result.GameListModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyHGameAdapter extends BaseAdapter {
    private Context context;
    /**
     * Entries are changed in place by setSelection, itemClick and the callbacks; positions index
     * into this list.
     */
    private List<GameListModel> gameList;

    public MyHGameAdapter(Context context, List<GameListModel> gameList) {
        this.context = context;
        this.gameList = gameList;
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int position) {
        return gameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept in the view's tag, so a recycled view skips the findViewById lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mygame, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Width and height come from dimension resources in pixels and are applied again on every
        // bind.
        int w = context.getResources().getDimensionPixelSize(R.dimen.download_item_sum_bg_w);
        int h = context.getResources().getDimensionPixelSize(R.dimen.download_item_sum_bg_h);
        convertView.setLayoutParams(new Gallery.LayoutParams(w, h));

        GameListModel model = gameList.get(position);

        // The unchecked branch clears the background so a recycled view drops another entry's
        // highlight.
        if (model.isChecked()) {
            convertView.setBackgroundResource(R.drawable.pic_shadow_selected);
        } else {
            convertView.setBackground(null);
        }

        PicassoUD.loadRoundCornerImage(context, model.getImageuri(), holder.icon, 20);
        // The circle shows downloadSize out of totalSize as stored in the model when the tile is
        // bound.
        holder.progressCircle.setMax(model.getTotalSize());
        holder.progressCircle.setProgress(model.getDownloadSize());
        holder.progressCircle.setOnProgressChangeListener(new ProgressCircle.ProgressChangeListener() {

            @Override
            public void onProgressChange(int current, int max) {
            }
        });

        // Installed apps always get the bare tile, whatever their stored download state.
        if (!AppUtil.getAppIsInstalled(context, model.getPackagename())) {
            int state = model.getDownloadState();

            // 1 shows the overlay and the progress circle, 2 the overlay and the paused icon,
            // anything else a bare tile; all three views are set in every branch because the view
            // may be recycled.
            if (state == 1) { // is downloding
                holder.rlDownloadBg.setBackgroundResource(R.drawable.bg_download);
                holder.ivPaused.setImageDrawable(null);
                holder.progressCircle.setVisibility(View.VISIBLE);
            } else if (state == 2) { // is paused
                holder.rlDownloadBg.setBackgroundResource(R.drawable.bg_download);
                holder.ivPaused.setImageResource(R.drawable.download_paused);
                holder.progressCircle.setVisibility(View.GONE);
            } else {
                holder.rlDownloadBg.setBackground(null);
                holder.ivPaused.setImageDrawable(null);
                holder.progressCircle.setVisibility(View.GONE);
            }
        } else { // app is installed
            holder.rlDownloadBg.setBackground(null);
            holder.ivPaused.setImageDrawable(null);
            holder.progressCircle.setVisibility(View.GONE);
        }

        // Without this, fillAfter would leave a recycled view enlarged after it is rebound to an
        // unchecked entry.
        convertView.clearAnimation();
        if (model.isChecked()) {
            // Grows the tile from 1.0 to 1.2 about its own centre in 300 ms and holds that size
            // afterwards.
            Animation scaleBig = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleBig.setDuration(300);
            scaleBig.setFillAfter(true);
            convertView.startAnimation(scaleBig);
        }

        return convertView;
    }

    /**
     * Clears every entry before checking pos, so a valid pos leaves exactly one checked entry.
     */
    public void setSelection(int pos) {
        for (GameListModel model : gameList) {
            model.setChecked(false);
        }

        gameList.get(pos).setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Installed games are opened. Otherwise an existing APK is installed when its MD5 matches,
     * else state 0 deletes it, 1 pauses and 2 resumes the download; with no APK a new download
     * starts and the state becomes 1.
     */
    public void itemClick(int position) {
        DownloadManager downloadManager = DownloadService.getDownloadManager(context);
        // Looked up by product id before any branch runs; the same object goes to stopDownload,
        // resumeDownload and each new callback.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(gameList.get(position).getProductid());
        GameListModel model = gameList.get(position);
        if (AppUtil.getAppIsInstalled(context, model.getPackagename())) { // is installed, then run
            AppUtil.openApp(model.getPackagename(), context);
        } else { // is not installed
            // Package name, underscore, product id and .apk: com.example.game with product id 42
            // gives com.example.game_42.apk, the name onSuccess rebuilds.
            String fileName = model.getPackagename() + "_" + model.getProductid() + ".apk";
            File file = new File(FilePathUtils.getDownloadFolder(context).getAbsolutePath() + "/" + fileName);
            if (file.exists()) {
                // A partly written file does not match the model's hash, so it falls through to
                // the state checks.
                String realmd5 = Md5Util.getFileMD5(file);

                if (realmd5.equals(model.getMd5())) {
                    // begin install
                    AppUtil.insallApk(file.getAbsolutePath(), context);
                } else if (model.getDownloadState() == 0) { // down is error
                    file.delete();
                    Toast.makeText(context, R.string.tips_bad_apk, Toast.LENGTH_SHORT).show();
                } else if (model.getDownloadState() == 1) { // is downloding
                    // Marked paused before stopping; a DbException from stopDownload is only
                    // logged and the state stays 2.
                    model.setDownloadState(2);
                    try {
                        downloadManager.stopDownload(downloadInfo);
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                } else if (model.getDownloadState() == 2) { // is paused
                    // The tile shows downloading even when resumeDownload throws, since that
                    // exception is dropped.
                    model.setDownloadState(1);
                    try {
                        downloadManager.resumeDownload(downloadInfo,
                                new DownloadRequestCallBack(downloadInfo, position));
                    } catch (DbException e) {
                    }
                }
            } else {
                try {
                    // The APK is saved to the same path that was just checked, so the next click
                    // finds the file.
                    downloadManager.addNewDownload(model, 0, fileName, file.getAbsolutePath(), true, false,
                            new DownloadRequestCallBack(downloadInfo, position));
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                // Set even when addNewDownload threw and the error was only logged.
                model.setDownloadState(1);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns one download's progress and outcome to the entry at position, an index into gameList
     * fixed at creation.
     */
    private class DownloadRequestCallBack extends RequestCallBack<File> {
        private DownloadInfo downloadInfo;
        private int position;

        public DownloadRequestCallBack(DownloadInfo downloadInfo, int position) {
            this.downloadInfo = downloadInfo;
            this.position = position;
        }

        @Override
        public Object getUserTag() {
            return super.getUserTag();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            // Total 1000 and current 250 publish updateType download, totalSize 1000, downloadSize
            // 250 and the entry's productid.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("updateType", "download");
            map.put("totalSize", total);
            map.put("downloadSize", current);
            map.put("productid", gameList.get(position).getProductid());
            ActivityManager.getInstance().getSubject().change(map);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void setUserTag(Object userTag) {
            super.setUserTag(userTag);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The path comes from the model, not from responseInfo, so it must equal the save path
            // passed to addNewDownload.
            GameListModel gmae = gameList.get(position);
            String fileName = gmae.getPackagename() + "_" + gmae.getProductid() + ".apk";
            String apkFilePath = FilePathUtils.getDownloadFolder(context).getAbsolutePath() + "/" + fileName;

            File file = new File(apkFilePath);
            if (file.exists()) {
                String realmd5 = Md5Util.getFileMD5(file);

                // Only a matching hash leads to install; any other file is reported and deleted.
                if (realmd5.equals(gmae.getMd5())) {
                    AppUtil.insallApk(apkFilePath, context);
                } else { // down is error
                    Toast.makeText(context, R.string.tips_bad_apk, Toast.LENGTH_SHORT).show();
                    FilePathUtils.deleteFile(file);
                }
            }

            // Reset after every success, including a missing or rejected file, so the tile drops
            // its overlay.
            gmae.setDownloadState(0);

            notifyDataSetChanged();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A failure is shown as paused, so the next click resumes through itemClick.
            gameList.get(position).setDownloadState(2);
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the four child views of item_mygame for reuse across binds.
     */
    static class ViewHolder {
        public ImageView icon;
        public ProgressCircle progressCircle;
        public RelativeLayout rlDownloadBg;
        public ImageView ivPaused;

        public ViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.icon);
            progressCircle = (ProgressCircle) v.findViewById(R.id.progressCircle);
            rlDownloadBg = (RelativeLayout) v.findViewById(R.id.rlDownloadBg);
            ivPaused = (ImageView) v.findViewById(R.id.ivPaused);
        }

    }
}
