/*
 * Shows related products as rows with a name and a rounded-corner picture, enlarging the picture
 * of the checked item. getView reuses rows through a ViewHolder kept in the view tag. setSelected
 * writes checked flags on the caller's own item objects and redraws, so the selection lives in the
 * data, not the views.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.provider.result.RelationImage;

import java.util.List;

public class RelationImagesAdapter extends BaseAdapter {

    private Context context;
    private List<RelationImage> relationlist;

    public RelationImagesAdapter(Context context,List<RelationImage> relationlist){
        this.context = context;
        this.relationlist = relationlist;

    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return relationlist!=null?relationlist.size():0;
    }

    @Override
    public Object getItem(int position) {
        return relationlist!=null?relationlist.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelationImage relationImage = relationlist.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {//没有缓存
            //加载item布局
            convertView = View.inflate(context, R.layout.item_relationimage_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);//缓存对象
        } else {//有缓存
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title is read again from the list, but relationImage is the same element.
        viewHolder.tv.setText(relationlist.get(position).getProductname());
        PicassoUD.loadRoundCornerImage(context,relationImage.getImageuri(),viewHolder.iv,20,0);
        // A recycled row may keep the 1.2 scale that fillAfter left from an earlier checked item;
        // clearing it first leaves only the checked item enlarged.
        viewHolder.iv.clearAnimation();
        if(relationImage.isChecked()){
            // Scales from 1.0 to 1.2 about the image centre over 300 ms.
            Animation scale=new ScaleAnimation(
                    1,1.2f,1,1.2f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            scale.setDuration(300);
            scale.setFillAfter(true);
            viewHolder.iv.startAnimation(scale);
        }
        return convertView;
    }
    static class ViewHolder {
        ImageView iv;
        TextView tv;

        public ViewHolder(View view) {
            this.iv = (ImageView) view.findViewById(R.id.ivItemRelationImage);
            this.tv = (TextView) view.findViewById(R.id.ivItemTitle);
        }
    }
    /**
     * Checks the item at flag and unchecks the rest; an out-of-range flag such as -1 leaves none
     * checked.
     */
    public void setSelected(int flag){
        //数据变化
        for (RelationImage relation:relationlist){
            relation.setChecked(false);
        }
        if(flag>=0&&flag<relationlist.size())
            relationlist.get(flag).setChecked(true);
        notifyDataSetChanged();
    }
}
