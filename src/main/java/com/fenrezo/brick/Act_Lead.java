/*
 * Shows a leaderboard screen with a podium for the top three players and a list of the entries
 * after them, built from GameManager.pendingScores. The podium's names, scores, profile ids and
 * rank image names come in beforehand through static setters. onCreate inflates the layout and
 * calls layoutViews, which sizes every view from GameManager's screen dimensions and fills the
 * podium from those static fields. onResume then refills the list. As a PostResultCallback,
 * onComplete turns a winners response into Act_Winner data and opens that screen, or shows a toast
 * on error.
 */
package com.fenrezo.brick;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.ProfilePictureView;
import com.fenrezo.brick.leaderboard.LeaderAdapter;
import com.fenrezo.brick.leaderboard.LeaderEntry;
import com.fenrezo.brick.util.GameManager;

import java.text.NumberFormat;
import java.util.Locale;

public class Act_Lead extends Activity implements PostResultCallback {
    /**
     * These podium values are static, so they outlive any one instance and are shared by all of
     * them. layoutViews reads them only once, in onCreate, so a setter called after that leaves
     * the shown views unchanged until the activity is created again.
     */
    private static String firstName = "";
    private static String firstScore = "";
    private static String firstNumberImage = "";
    private static String secondName = "";
    private static String secondScore = "";
    private static String firstProfileId = "";
    private static String secondNumberImage = "";
    private static String secondProfileId = "";
    private static String thirdProfileId = "";
    private static String thirdName = "";
    private static String thirdScore = "";
    private static String thirdNumberImage = "";

    private Button winButton;
    FragmentManager fragmentManager = getFragmentManager();

    private LeaderAdapter leadAdapter;
    private ListView leadList;

    /**
     * Every size is derived from the screen. For example, with screenHeight 1920, screenWidth 1080
     * and padding, margin and spacing all 10: scale is 274, size is 630, sizeBeside is 420,
     * sizeNumber is 115 and lastPos is 640+10+105+105+90 = 950.
     */
    private void layoutViews(){
        int scale = GameManager.screenHeight / 7;
        int size = GameManager.screenHeight / 3 - GameManager.padding;
        int sizeBeside = size - (size / 3);
        int sizeNumber = GameManager.screenWidth / 8 - GameManager.margin - GameManager.padding;
        int lastPos = GameManager.screenHeight / 3 + GameManager.spacing + (size / 6) + (size / 6) + (size / 7);

        winButton = (Button) findViewById(R.id.win);
        winButton.getLayoutParams().width = scale;
        winButton.getLayoutParams().height = scale;
        winButton.setOnClickListener(new LeadWinnerClickListener(this));

        ((ImageView)findViewById(R.id.head_title)).getLayoutParams().width = 4 * scale;
        ((ImageView)findViewById(R.id.head_title)).getLayoutParams().height = scale;

        ((RelativeLayout)findViewById(R.id.first)).getLayoutParams().height = sizeNumber
                - (sizeNumber/3) + lastPos + GameManager.spacing;
        ((RelativeLayout)findViewById(R.id.second)).getLayoutParams().height = sizeNumber
                - (sizeNumber/3) + lastPos + GameManager.spacing;
        ((RelativeLayout)findViewById(R.id.third)).getLayoutParams().height = sizeNumber
                - (sizeNumber/3) + lastPos + GameManager.spacing;

        // The first place picture uses the full size, while second and third use sizeBeside, two
        // thirds of it. setPresetSize(CUSTOM) lets the layout params set above decide the
        // picture's size.
        ProfilePictureView pp1 = (ProfilePictureView) findViewById(R.id.pp1);
        pp1.getLayoutParams().width = size;
        pp1.getLayoutParams().height = size;
        pp1.setPresetSize(ProfilePictureView.CUSTOM);
        pp1.setProfileId(firstProfileId);

        ((ImageView)findViewById(R.id.juara1)).getLayoutParams().width = size;
        ((ImageView)findViewById(R.id.juara1)).getLayoutParams().height = size;

        ProfilePictureView pp2 = (ProfilePictureView) findViewById(R.id.pp2);
        pp2.getLayoutParams().width = sizeBeside;
        pp2.getLayoutParams().height = sizeBeside;
        pp2.setPresetSize(ProfilePictureView.CUSTOM);
        pp2.setProfileId(secondProfileId);

        ((ImageView)findViewById(R.id.juara2)).getLayoutParams().width = sizeBeside;
        ((ImageView)findViewById(R.id.juara2)).getLayoutParams().height = sizeBeside;

        ProfilePictureView pp3 = (ProfilePictureView) findViewById(R.id.pp3);
        pp3.getLayoutParams().width = sizeBeside;
        pp3.getLayoutParams().height = sizeBeside;
        pp3.setPresetSize(ProfilePictureView.CUSTOM);
        pp3.setProfileId(thirdProfileId);

        ((ImageView)findViewById(R.id.juara3)).getLayoutParams().width = sizeBeside;
        ((ImageView)findViewById(R.id.juara3)).getLayoutParams().height = sizeBeside;

        ((ImageView)findViewById(R.id.nmr1)).getLayoutParams().width = sizeNumber;
        ((ImageView)findViewById(R.id.nmr1)).getLayoutParams().height = sizeNumber;
        ((ImageView)findViewById(R.id.nmr1)).setImageResource(getResources().getIdentifier(firstNumberImage, "drawable", GameManager.getPackageName()));

        ((ImageView)findViewById(R.id.nmr2)).getLayoutParams().width = sizeNumber;
        ((ImageView)findViewById(R.id.nmr2)).getLayoutParams().height = sizeNumber;
        ((ImageView)findViewById(R.id.nmr2)).setImageResource(getResources().getIdentifier(secondNumberImage, "drawable", GameManager.getPackageName()));

        ((ImageView)findViewById(R.id.nmr3)).getLayoutParams().width = sizeNumber;
        ((ImageView)findViewById(R.id.nmr3)).getLayoutParams().height = sizeNumber;
        ((ImageView)findViewById(R.id.nmr3)).setImageResource(getResources().getIdentifier(thirdNumberImage, "drawable", GameManager.getPackageName()));

        ((TextView)findViewById(R.id.nama1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 6);
        ((TextView)findViewById(R.id.nama1)).setText(firstName);

        ((TextView)findViewById(R.id.nama2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 6);
        ((TextView)findViewById(R.id.nama2)).setText(secondName);

        ((TextView)findViewById(R.id.nama3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 6);
        ((TextView)findViewById(R.id.nama3)).setText(thirdName);

        ((TextView)findViewById(R.id.skor1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 7);
        ((TextView)findViewById(R.id.skor1)).setText(firstScore);

        ((TextView)findViewById(R.id.skor2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 7);
        ((TextView)findViewById(R.id.skor2)).setText(secondScore);

        ((TextView)findViewById(R.id.skor3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 7);
        ((TextView)findViewById(R.id.skor3)).setText(thirdScore);

        // The adapter is created here, during onCreate, so it already exists when onResume calls
        // loadLeaders.
        leadAdapter = new LeaderAdapter(this);
        leadList = (ListView) findViewById(R.id.lstLead);
        leadList.setAdapter(leadAdapter);
    }

    public static void setFirstProfileId(String profileId){
        firstProfileId = profileId;
    }

    private void loadLeaders(){
        // Clearing first stops entries from being added twice, since this runs on every resume.
        leadAdapter.clear();
        for(int i = 0; i < GameManager.pendingScores.size(); i ++){
            // Each pending score is read as profileId|name|score|country, so every entry needs at
            // least four fields. The limit of -1 keeps trailing empty fields, so an entry with a
            // blank country still yields four parts.
            String[] data = GameManager.pendingScores.get(i).split("\\|", -1);
            if(data.length > 0){
                LeaderEntry entry = new LeaderEntry();
                // The top three are shown above the list, so the list starts at rank 4
                entry.setRank(Integer.toString(i + 4));
                entry.setProfileId(data[0]);
                entry.setName(data[1]);
                entry.setScore(data[2]);
                entry.setCountry(data[3]);
                leadAdapter.addEntry(entry);
            }
        }
        leadAdapter.notifyDataSetChanged();
    }

    public static void setFirstName(final String name){
        firstName = name;
    }

    public static void setFirstScore(final String score){
        // The score must parse as an int, or a NumberFormatException is thrown. It is then grouped
        // with US separators, so "1234567" is stored as "1,234,567".
        firstScore = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(score));
    }

    public static void setFirstNumberImage(final String value){
        firstNumberImage = value;
    }

    public static void setSecondProfileId(String profileId){
        secondProfileId = profileId;
    }

    public static void setSecondName(final String name){
        secondName = name;
    }

    public static void setSecondScore(final String score){
        // Same parsing and US grouping as setFirstScore.
        secondScore = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(score));
    }

    public static void setSecondNumberImage(final String value){
        secondNumberImage = value;
    }

    public static void setThirdProfileId(String profileId){
        thirdProfileId = profileId;
    }

    public static void setThirdName(final String name){
        thirdName = name;
    }

    public static void setThirdScore(final String score){
        // Same parsing and US grouping as setFirstScore.
        thirdScore = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(score));
    }

    public static void setThirdNumberImage(final String value){
        thirdNumberImage = value;
    }

    @Override
    public void onComplete(Exception ex, String result) {
        if(ex != null){
            // String.valueOf turns a null message into "null", so the contains checks below do not
            // fail on an exception without a message.
            String msg = String.valueOf(ex.getMessage());
            if(msg.contains("Connection closed before response completed")){
                Toast.makeText(Act_Lead.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }else if(msg.contains("Unable to resolve host")){
                Toast.makeText(Act_Lead.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }else{
                // Messages that match neither connection error are shown as they are, with a
                // leading "*".
                Toast.makeText(Act_Lead.this, "*" + msg, Toast.LENGTH_LONG).show();
            }
        }else{
            // A result of "x" marks a failed request. Otherwise it is a list split on "&". Every
            // part but the last goes to addWinner and the last goes to setBannerData, so "a&b&c"
            // adds a and b and sets c as the last winner.
            if(!result.equals("x")){
                String[] values = result.split("&");
                // At least two parts are needed, so a non-"x" result with no "&" counts as an
                // empty winner list.
                if(values.length > 1){
                    for(int i=0; i<values.length; i++){
                        if(i < values.length - 1)
                            Act_Winner.addWinner(values[i]);
                        else
                            Act_Winner.setBannerData(values[i]);
                    }
                    // Act_Winner is started only after every part has been handed over, so its
                    // data is complete when it opens.
                    Intent intent = new Intent(Act_Lead.this, Act_Winner.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(Act_Lead.this, "Winner Empty", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(Act_Lead.this, "*Connecting Process Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed(){
        // The flag is set before finish so that it is already set as this screen closes.
        Act_Main.prizeConfirmPending = true;

        // The interstitial loaded in onResume is shown here when the user leaves with back.
        finish();
        ActivityTimer.showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before layoutViews, since every findViewById there depends
        // on it.
        setContentView(R.layout.act_lead);

        layoutViews();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The list is rebuilt on each resume, so changes to pendingScores made while this screen
        // was away show up on return.
        loadLeaders();
        // The interstitial loads after the list is loaded. It is shown in onBackPressed.
        ActivityTimer.loadAd();
    }
}
