/*
 * Adapter for a list of reviews built from three parallel lists: member ID, score and review text.
 * The row count is the text list size, and each row reads the same index from all three lists, so
 * the other two lists must be at least that long. Each getView inflates a comitem row, writes the
 * member label and the text, and sets the rating bar's progress from the score.
 */
package com.jalrinex.dao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

public class ComAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * These fields are overwritten on every getView call and refer only to the most recently built
	 * row.
	 */
	private TextView com_sorct, com_name, com_context;

	private RatingBar rating;

	private ArrayList<String> ArrMemberID = new ArrayList<String>();
	private ArrayList<String> ArrScore = new ArrayList<String>();
	private ArrayList<String> ArrContents = new ArrayList<String>();

	public ComAdapter(Context con, ArrayList<String> ArrMemberID,
			ArrayList<String> ArrScore, ArrayList<String> ArrContents) {
		this.inflater = LayoutInflater.from(con);
		this.context = con;

		this.ArrMemberID = ArrMemberID;
		this.ArrScore = ArrScore;
		this.ArrContents = ArrContents;

	}

	public int getCount() {
		return ArrContents.size();
	}

	public Object getItem(int position) {
		return ArrContents.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.comitem, null);
		rating = (RatingBar) convertView.findViewById(R.id.com_sorctBar);
		com_sorct = (TextView) convertView.findViewById(R.id.com_sorct);
		com_name = (TextView) convertView.findViewById(R.id.com_name);
		com_context = (TextView) convertView.findViewById(R.id.com_context);
		// The member ID is followed by a fixed label suffix.
		com_name.setText(ArrMemberID.get(position) + "  的评价:");
		com_context.setText(ArrContents.get(position));
		// The score text must parse as a whole number; progress is twice the score, so "4" gives
		// 8.
		rating.setProgress( Integer.valueOf(ArrScore.get(position))*2);

		

		return convertView;
	}

	static class ViewHolder {
		ImageView img;
	}
}
