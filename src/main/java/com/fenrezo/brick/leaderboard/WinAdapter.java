/*
 * Feeds rows that carry a prize to a list view the same way LeaderAdapter does, but from WinEntry
 * objects and the item_win layout. Each row is built once per position, cached until clear, and
 * sized from GameManager screen metrics. A prize of "5,000" shows as "PRIZE : $5,000 GC".
 */
package com.fenrezo.brick.leaderboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.widget.ProfilePictureView;
import com.fenrezo.brick.R;
import com.fenrezo.brick.util.GameManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WinAdapter extends BaseAdapter {

	/**
	 * Holds the cached row for each position. getView returns it unchanged on later calls, so
	 * entries must be in place before rows are first shown.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<WinEntry> entries = new ArrayList<WinEntry>();
	
	private LayoutInflater inflater;
	
	public WinAdapter(Context context){
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void clear(){
		entries.clear();
		viewCache.clear();
	}
	
	public void addEntry(WinEntry entry){
		entries.add(entry);
	}
	
	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int pos) {
		return entries.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View bgView = viewCache.get(pos);

		if(bgView == null ){
			bgView = inflater.inflate(R.layout.item_win, null);
			
			View holder = bgView.findViewById(R.id.lvH);
			// Rows are a seventh of the screen width less the margin, taller than leaderboard
			// rows. For a width of 1080, margin 10 and padding 6: w1 = 144, wp = 138, wb = 92,
			// rank and name text is 34 px, and score and prize text is 27 px.
			int w1 = ((GameManager.screenWidth / 7) - GameManager.margin);
			int wp = w1 - GameManager.padding;
			int wb = wp - (wp/3);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, w1);
			holder.setLayoutParams(params);
			
			((RelativeLayout)bgView.findViewById(R.id.txtLay)).getLayoutParams().height = wp;
			
			((TextView)bgView.findViewById(R.id.nmrLead)).getLayoutParams().width = wb;
			((TextView)bgView.findViewById(R.id.nmrLead)).setText(entries.get(pos).getRank());
			((TextView)bgView.findViewById(R.id.nmrLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/4);
			
			((TextView)bgView.findViewById(R.id.namaLead)).setText(entries.get(pos).getName());
			((TextView)bgView.findViewById(R.id.namaLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/4);
			
			((TextView)bgView.findViewById(R.id.skorLead)).setText(entries.get(pos).getScore());
			((TextView)bgView.findViewById(R.id.skorLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/5);

			((TextView)bgView.findViewById(R.id.winLead)).setText("PRIZE : $" + entries.get(pos).getPrize() + " GC");
			((TextView)bgView.findViewById(R.id.winLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/5);
			
			ProfilePictureView picture = (ProfilePictureView) bgView.findViewById(R.id.ppLead);
			picture.getLayoutParams().width = wp;
			picture.getLayoutParams().height = wp;
			picture.setPresetSize(ProfilePictureView.CUSTOM);
			picture.setProfileId(entries.get(pos).getProfileId());
			
			((ImageView)bgView.findViewById(R.id.imgNegara)).getLayoutParams().width = wp;
			((ImageView)bgView.findViewById(R.id.imgNegara)).getLayoutParams().height = wp;

            // As in LeaderAdapter, the country string names a drawable in the package from
            // GameManager.getPackageName, and getIdentifier gives 0 when none matches.
            int id = bgView.getResources().getIdentifier(this.entries.get(pos).getCountry(), "drawable", GameManager.getPackageName());
			((ImageView)bgView.findViewById(R.id.imgNegara)).setImageResource(id);
			
			// The row is stored only after all its texts and images are filled in.
			viewCache.put(pos, bgView);
		}
		
		return bgView;
	}
}
