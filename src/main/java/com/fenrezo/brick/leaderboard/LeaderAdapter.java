/*
 * Feeds leaderboard rows to a list view. Callers clear it and add LeaderEntry objects, and getView
 * builds one row per position from item_lead, sized from GameManager screen metrics. Each built
 * row is cached by position and returned on later calls, so clear empties both lists together.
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

public class LeaderAdapter extends BaseAdapter {

	/**
	 * Holds rows by position. A row is built once and reused until clear, so changing an entry
	 * after its row has been shown does not change what is displayed.
	 */
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<LeaderEntry> entries = new ArrayList<LeaderEntry>();
	
	private LayoutInflater inflater;
	
	public LeaderAdapter(Context context){
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void clear(){
		entries.clear();
		viewCache.clear();
	}
	
	public void addEntry(LeaderEntry entry){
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
			bgView = inflater.inflate(R.layout.item_lead, null);
			
			View holder = bgView.findViewById(R.id.lvH);
			// Row height is an eighth of the screen width less the margin. For a width of 1080,
			// margin 10 and padding 6: w1 = 125, wp = 119, wb = 80, rank and name text is 39 px,
			// and score text is 29 px.
			int w1 = ((GameManager.screenWidth / 8) - GameManager.margin);
			int wp = w1 - GameManager.padding;
			int wb = wp - (wp/3);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, w1);
			holder.setLayoutParams(params);
			
			((TextView)bgView.findViewById(R.id.nmrLead)).getLayoutParams().width = wb;
			((TextView)bgView.findViewById(R.id.nmrLead)).setText(entries.get(pos).getRank());
			((TextView)bgView.findViewById(R.id.nmrLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/3);
			
			((TextView)bgView.findViewById(R.id.namaLead)).setText(entries.get(pos).getName());
			((TextView)bgView.findViewById(R.id.namaLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/3);
			
			((TextView)bgView.findViewById(R.id.skorLead)).setText(entries.get(pos).getScore());
			((TextView)bgView.findViewById(R.id.skorLead)).setTextSize(TypedValue.COMPLEX_UNIT_PX, wp/4);
			
			ProfilePictureView picture = (ProfilePictureView) bgView.findViewById(R.id.ppLead);
			picture.getLayoutParams().width = wp;
			picture.getLayoutParams().height = wp;
			picture.setPresetSize(ProfilePictureView.CUSTOM);
			picture.setProfileId(entries.get(pos).getProfileId());
			
			((ImageView)bgView.findViewById(R.id.imgNegara)).getLayoutParams().width = wp;
			((ImageView)bgView.findViewById(R.id.imgNegara)).getLayoutParams().height = wp;
            // The country string is looked up as a drawable name in the package from
            // GameManager.getPackageName; getIdentifier yields 0 when no drawable has that name.
            int id = bgView.getResources().getIdentifier(this.entries.get(pos).getCountry(), "drawable", GameManager.getPackageName());
			((ImageView)bgView.findViewById(R.id.imgNegara)).setImageResource(id);
			
			viewCache.put(pos, bgView);
		}
		
		return bgView;
	}
}
