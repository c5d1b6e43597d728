/*
 * Shows a leaderboard of winners and a month banner, fed by static data that other code fills
 * before the screen resumes. The static methods let callers reset and append raw winner strings
 * and set the banner string without holding an Activity instance. onCreate sizes the views and
 * attaches a WinAdapter. Each onResume rebuilds the list from the shared winners and picks the
 * month image from the banner. setupViews must run before populateList and updateBanner, because
 * they use adapter and monthView; the Activity lifecycle ensures onCreate comes before onResume.
 */
package com.fenrezo.brick;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrezo.brick.leaderboard.WinAdapter;
import com.fenrezo.brick.leaderboard.WinEntry;
import com.fenrezo.brick.util.GameManager;

import java.util.ArrayList;

public class Act_Winner extends Activity {
    /**
     * Static, so entries added before the Activity exists, or while it is closed, survive until
     * clearWinners; each entry is one '|'-separated record.
     */
    private static ArrayList<String> winners = new ArrayList<String>();
    /**
     * Raw '|'-separated banner record; updateBanner reads only its second field.
     */
    private static String banner = "";
    private WinAdapter adapter;
    private ListView listView;
    private ImageView monthView;

    private ImageView winnerView;


    public static void clearWinners() {
        winners.clear();
    }

    public static void addWinner(String winner) {
        winners.add(winner);
    }

    public static int winnerCount() {
        return winners.size();
    }

    public static void setBannerData(String data) {
        banner = data;
    }

    private void setupViews() {
        // Every size is a multiple of one sixth of the screen height; e.g. screenHeight 1200 gives
        // unit 200, a 200x200 head icon and 800x100 header images.
        int unit = GameManager.screenHeight / 6;
        ((ImageView) findViewById(R.id.headIcon)).getLayoutParams().width = unit;
        ((ImageView) findViewById(R.id.headIcon)).getLayoutParams().height = unit;

        winnerView = (ImageView) findViewById(R.id.head_winn);
        winnerView.getLayoutParams().width = unit * 4;
        winnerView.getLayoutParams().height = unit / 2;

        monthView = (ImageView) findViewById(R.id.head_bulan);
        monthView.getLayoutParams().width = unit * 4;
        monthView.getLayoutParams().height = unit / 2;

        ((ImageView) findViewById(R.id.imgNotif)).getLayoutParams().width =
                GameManager.screenHeight - GameManager.padding;
        ((ImageView) findViewById(R.id.imgNotif)).getLayoutParams().height =
                GameManager.screenHeight / 3 - GameManager.padding +
                        (GameManager.screenHeight / 3 - GameManager.padding)/3;

        adapter = new WinAdapter(this);
        listView = (ListView) findViewById(R.id.lstWin);
        listView.setAdapter(adapter);
    }

    private void populateList() {
        // Clearing first means every resume rebuilds the list from the static winners, so nothing
        // is shown twice.
        adapter.clear();
        for (int i = 0; i < winnerCount(); i++) {
            String item = winners.get(i);
            // Each record needs at least five fields (profile id, name, score, prize, country),
            // and the fourth must parse as an int, or this loop throws.
            String[] data = item.split("\\|", -1);
            if (data.length > 0) {
                WinEntry entry = new WinEntry();
                // Rank comes from list order, not from the record: the first stored entry is shown
                // as rank 1.
                entry.setRank(Integer.toString(i + 1));
                entry.setProfileId(data[0]);
                entry.setName(data[1]);
                entry.setScore(data[2]);
                // Parsing and reprinting normalizes the prize text, e.g. "007" becomes "7".
                entry.setPrize(Integer.toString(Integer.parseInt(data[3])));
                entry.setCountry(data[4]);
                adapter.addEntry(entry);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateBanner() {
        // The banner must hold at least two '|' fields with an integer second field, which is read
        // as the month.
        String[] data = banner.split("\\|");
        int month = Integer.parseInt(data[1]);
        // Months 1 to 12 each pick a drawable; any other number leaves the current image
        // unchanged.
        if(month == 1){
            monthView.setImageResource(R.drawable.bln_jan16);
        }else if(month == 2){
            monthView.setImageResource(R.drawable.bln_feb16);
        }else if(month == 3){
            monthView.setImageResource(R.drawable.bln_mar16);
        }else if(month == 4){
            monthView.setImageResource(R.drawable.bln_apr16);
        }else if(month == 5){
            monthView.setImageResource(R.drawable.bln_mei16);
        }else if(month == 6){
            monthView.setImageResource(R.drawable.bln_jun16);
        }else if(month == 7){
            monthView.setImageResource(R.drawable.bln_jul16);
        }else if(month == 8){
            monthView.setImageResource(R.drawable.bln_ags16);
        }else if(month == 9){
            monthView.setImageResource(R.drawable.bln_sep16);
        }else if(month == 10){
            monthView.setImageResource(R.drawable.bln_okt16);
        }else if(month == 11){
            monthView.setImageResource(R.drawable.bln_nov15);
        }else if(month == 12){
            monthView.setImageResource(R.drawable.bln_des15);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_win);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        populateList();
        updateBanner();
    }
}
