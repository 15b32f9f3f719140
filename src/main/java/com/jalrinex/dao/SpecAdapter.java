/*
 * Feeds a list of spec names into a ListView-style widget, one row per name with a select button.
 * Each row's look comes from a parallel boolean list owned by the caller, and both the title and
 * the button hand clicks to one listener supplied by the caller, which finds the row from the
 * view's tag.
 */
package com.jalrinex.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavel.util.BitmapCache;
import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SpecAdapter extends BaseAdapter {
	private BitmapCache bitmapCache = null;
	private LayoutInflater inflater;
	private ArrayList<String> SpecName = new ArrayList<String>();
	/**
	 * Kept by reference, so a caller that flips an entry and then calls notifyDataSetChanged sees
	 * the new button state drawn.
	 */
	ArrayList<Boolean> AllChange = new ArrayList<Boolean>();
	View.OnClickListener onclick;
	/**
	 * Replaced on every getView call, so it only ever points at the last row built.
	 */
	private SpecAdapter.ViewHolder vHolder = null;

	public SpecAdapter(Context context,ArrayList<String> spectitle,ArrayList<Boolean> AllChange,View.OnClickListener onclick) {
		bitmapCache = BitmapCache.getInstance();
		inflater = LayoutInflater.from(context);
		this.SpecName = spectitle;
		this.AllChange =  AllChange;
		this.onclick=onclick;
	}
	@Override
	public int getCount() {

		// The row count comes from SpecName alone; AllChange needs at least this many entries or
		// getView throws.
		return SpecName.size();
	}

	@Override
	public Object getItem(int position) {

		return SpecName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// inflate a new item view for each position
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		vHolder = new ViewHolder();
		// convertView is overwritten, so no row view is recycled and every call inflates a new
		// layout.
		convertView = inflater.inflate(R.layout.spec_item, null);

		vHolder.SpecTitle = (TextView) convertView.findViewById(R.id.SpecTitle);
		vHolder.SpecTitle.setText(SpecName.get(position));
		// Both views carry the row index as their tag, so the shared listener gets the same
		// position whichever of the two was tapped.
		vHolder.SpecTitle.setTag(position);
		vHolder.SpecTitle.setOnClickListener(onclick);
		
		//选择按钮
		vHolder.select = (ImageView) convertView.findViewById(R.id.select);
		vHolder.select.setTag(position);
		vHolder.select.setOnClickListener(onclick);
		// Unboxes the Boolean, so a null entry in AllChange throws here.
		if( AllChange.get(position)){
			vHolder.select.setBackgroundResource(R.drawable.btn_bg);
			
		 }else{
			 vHolder.select.setBackgroundResource(R.drawable.btn_bg_un);
		 }
		convertView.setTag(vHolder);
		return convertView;



	}

	static class ViewHolder {
		TextView SpecTitle;
		ImageView select;
	}

}
