/*
 * Holds one leaderboard row as display strings for LeaderAdapter.
 */
package com.fenrezo.brick.leaderboard;

import java.text.NumberFormat;
import java.util.Locale;

public class LeaderEntry {
	private String rank;
	private String profileId;
	private String name;
	private String score;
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
		// Scores are stored already formatted with US digit grouping, so "1234567" becomes
		// "1,234,567". Text that is not a whole number within int range throws
		// NumberFormatException and leaves the old value.
		this.score = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(score));
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
}
