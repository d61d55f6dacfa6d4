/*
 * Feeds a RecyclerView from an array of resource ids and a size, showing size real items followed
 * by excess hidden ones. Content binding is handed to an OnbindVIewListener, while focus changes
 * and clicks are forwarded by position to listeners set from outside. Item 0 takes focus whenever
 * it is bound and moves left to tv_tab_1.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;

@SuppressLint("InflateParams")
public class NewGalleryAdapter extends RecyclerView.Adapter<NViewHolder> {

	private ItemClickListener itemListener;
	
	private OnFocusListener focusListener;
	
	/**
	 * id[0] is the item layout, id[1] the icon view, id[2] the background view, and an optional
	 * id[3] the name text view.
	 */
	private int[] id;
	
	/**
	 * Number of extra hidden slots counted after the real items; 20 unless given to the
	 * constructor.
	 */
	private int excess = 20;
	
	private int size;
	private NViewHolder holder;
	private OnbindVIewListener mOnbindVIewListener;
	public NewGalleryAdapter(int[] id){
		this.id = id;
	}
	
	public NewGalleryAdapter(int[] id,int excess){
		this.id = id;
		this.excess = excess;
	}

	
	public void setSize(int size){
		this.size = size;
	}
	
	/**
	 * size becomes the new total; notifying from position 0 with size 10 reports items 0 to 9 as
	 * inserted.
	 */
	public void notifyDataInsert(int position,int size) {
		setSize(size);
		notifyItemRangeInserted(position, size);
    }
	
	@Override
	public int getItemCount() {
		// With size 10 and the default excess of 20 the list reports 30 items, of which 20 are
		// hidden.
		return size+excess;
	}

	@Override
	public void onBindViewHolder(final NViewHolder holder, final int position) {	
		if (position == 0) {
			holder.itemView.setNextFocusLeftId(R.id.tv_tab_1);
		}
		// Slots past size are hidden and skip the bind listener.
		if (position >= size) {
			holder.itemView.setVisibility(View.GONE);
		}else {
			holder.itemView.setVisibility(View.VISIBLE);
			if (mOnbindVIewListener!=null) {
				mOnbindVIewListener.onBingView(holder,position);				
			}
		}
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// focusListener is used without a null check, so setOnFocusListener must be called
				// before any item can gain focus.
				focusListener.focusChange(holder,view,hasFocus,position);
			}
		});
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 // Likewise itemListener must be set before any item is clicked.
				 itemListener.ItemClik(position);
			}
		});
		
		if (position == 0) {
			holder.itemView.requestFocus();
			holder.itemView.requestFocusFromTouch();
		}
	}

	
	@Override
	public NViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(this.id[0], null, false);
		NViewHolder holder = new NViewHolder(view);
		holder.iconImageView = (ImageView) view.findViewById(this.id[1]);
		holder.item_bg = (ImageView) view.findViewById(this.id[2]);
		// With only three ids, reading id[3] throws and is caught, leaving nameTextView null.
		try {
			holder.nameTextView = (TextView) view.findViewById(this.id[3]);
		} catch (Exception e) {
			
		}		
		return holder;
	}
	
	public void setViewHolder(NViewHolder holder) {
		this.holder = holder;
	}

	public NViewHolder getViewHolder() {
		return this.holder;
	}
	
	public void setOnItemClickListenr(ItemClickListener itemListener){
		this.itemListener = itemListener;

	}
	
	public void setOnFocusListener(OnFocusListener focusListener){
		this.focusListener = focusListener;
	}
	
	public interface ItemClickListener{
		public void ItemClik(int position);
	}
	
	public interface OnFocusListener{
		public void focusChange(NViewHolder holder,View view,boolean change,int position);
	}
	
	public interface OnbindVIewListener{
		public void onBingView(NViewHolder holder,int position);
	}
	
	public void setOnbindVIewListener(OnbindVIewListener l){
		mOnbindVIewListener = l;
	}

}
