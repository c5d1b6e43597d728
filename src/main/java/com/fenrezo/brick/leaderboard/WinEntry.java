/*
 * Holds one prize row as display strings for WinAdapter.
 */
package com.fenrezo.brick.leaderboard;

import java.text.NumberFormat;
import java.util.Locale;

public class WinEntry {
	
	private String rank;
	private String profileId;
	private String name;
	private String score;
	private String prize;
	
	private String country;
	
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		// Scores are stored formatted with US grouping, so "25000" becomes "25,000". Text that is
		// not a whole number within int range throws NumberFormatException and keeps the old
		// value.
		this.score = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(score));
	}
	
	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		// The prize follows the same formatting rule, and WinAdapter wraps it as "PRIZE : $" +
		// value + " GC".
		this.prize = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(prize));
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	
}
