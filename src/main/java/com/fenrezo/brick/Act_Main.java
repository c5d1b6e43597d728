/*
 * Runs the main menu: onCreate wires a Facebook login toggle and the compete, free play,
 * leaderboard and country buttons to listener objects, then refreshes the login label. Server work
 * goes through sendRequest, which records the request kind in pendingRequest before showing the
 * dialog, and onComplete branches on that kind: it shows a server notice and the prize popup,
 * opens the leaderboard, clicks compete again after a country is stored, or resets the licence
 * status. The country picker, resume choice and prize popup report back through onPicked,
 * onSelected and onConfirmed. The static prizeConfirmPending flag lets another screen make
 * onResume ask for the session again.
 */
package com.fenrezo.brick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fenrezo.brick.util.DatabaseHelper;
import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

/**
 * Main menu. Every server request goes through a PostData dialog, and pendingRequest tells
 * onComplete which one answered: 1 session, 2 share, 3 leaderboard, 4 country, 5 prize.
 */
public class Act_Main extends Activity implements StringSelectionListener, StringResultCallback,
        ServerListener, PostResultCallback {
    /**
     * Static so that another screen can set it before this one resumes (the game's home button
     * does so in the tests); onResume clears it and, when logged in, sends a session request.
     */
    static boolean prizeConfirmPending;

    /**
     * Reset to false by onResume and by a cancelled selection; the tests expect it true once
     * competition play opens the game.
     */
    boolean navigating;
    /**
     * Set by requestSession and never cleared in this class; while true, refreshLoginUi sends no
     * further session request, and onComplete offers the prize popup only while it is true.
     */
    boolean postInProgress;
    /**
     * When true, a verified reply to request 4 clicks compete again, so play continues once the
     * country is stored.
     */
    boolean negaraPickPending;
    /**
     * Overwritten by each sendRequest, so onComplete only knows the kind of the latest request.
     */
    int pendingRequest;
    FragmentManager fragmentManager = getFragmentManager();

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ProfileTracker profileTracker;
    private Button facebookButton;

    /**
     * Needs both a token and a loaded profile; a token whose profile has not loaded yet counts as
     * logged out.
     */
    static boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null;
    }

    /**
     * Writes facebookButton, so it must run after onCreate has looked that button up.
     */
    void refreshLoginUi() {
        if (isFacebookLoggedIn()) {
            facebookButton.setText(getString(R.string.logout, Profile.getCurrentProfile().getName()));
            if (!postInProgress) {
                requestSession();
            }
        } else {
            facebookButton.setText(R.string.login);
        }
    }

    private void requestSession() {
        // Set before sending, so a second refreshLoginUi during the request does not send the
        // session twice.
        postInProgress = true;
        sendRequest(1, "lg", LicenseManager.buildToken());
    }

    private void sendRequest(int request, String key, String val) {
        // Set before the dialog is shown, so that the reply cannot be matched against the previous
        // request's kind.
        pendingRequest = request;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("val", val);
        PostData postData = new PostData();
        postData.setArguments(bundle);
        postData.show(fragmentManager, "fragment_post");
    }

    /**
     * Shows the server's notice, when there is one, and tells whether it did.
     */
    boolean checkAppVersion() {
        // An empty lastMessage means there is no notice; callers can use the true result to stop,
        // as competition play does in the tests.
        if (GameManager.lastMessage.equals("")) {
            return false;
        }
        new AlertDialog.Builder(this).setMessage(GameManager.lastMessage)
                .setPositiveButton("OK", new MainDismissListener(this)).show();
        return true;
    }

    void showNegaraPicker() {
        new PopNegara().show(fragmentManager, "fragment_negara");
    }

    void shareAppLink() {
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.app_link))).build());
    }

    void submitScore() {
        // The value is the user data, an ampersand, then the session token wrapped by
        // LicenseManager; a refused reply leads to the Retry dialog in onComplete.
        sendRequest(2, "sh", LicenseManager.getUserData() + "&"
                + LicenseManager.wrapWithRandomKey(LicenseManager.getSessionToken()));
    }

    @Override
    public void onComplete(Exception ex, String result) {
        // Both a transport error and the reply "x" count as failure; the toast depends on the
        // cause.
        if (ex != null || result.equals("x")) {
            if (ex == null) {
                Toast.makeText(this, "*Connecting Process Failed", Toast.LENGTH_LONG).show();
            } else if (String.valueOf(ex.getMessage()).contains("Connection closed before response completed")
                    || String.valueOf(ex.getMessage()).contains("Unable to resolve host")) {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "*" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Only a failed share offers Retry; the other failed kinds end at the toast.
            if (pendingRequest == 2) {
                new AlertDialog.Builder(this).setTitle("Share").setCancelable(false)
                        .setMessage("Failed to send your share. Press \"Retry\" to send it again.")
                        .setPositiveButton("Retry", new MainRetryListener(this))
                        .setNegativeButton("Cancel", new MainDialogCancelListener(this)).show();
            }
        } else if (pendingRequest == 3) {
            // Leaderboard replies are used as they are, ahead of the licence check that every
            // other kind must pass.
            openLeaderboard(result);
        } else if (!LicenseManager.verifyLicense(result)) {
            Toast.makeText(this, "*Connecting Process Failed", Toast.LENGTH_LONG).show();
        } else if (pendingRequest == 1) {
            // The returned flag is ignored here; the prize popup still follows when credit is
            // left.
            checkAppVersion();
            if (postInProgress && LicenseManager.getCreditLeft() > 0) {
                new PopConfirm().show(fragmentManager, "fragment_confirm");
            }
        } else if (pendingRequest == 4 && negaraPickPending) {
            findViewById(R.id.btn_compete).performClick();
        } else if (pendingRequest == 5) {
            LicenseManager.resetStatus();
        }
    }

    /**
     * The records are profileId|name|score|country, best first: the first three stand on the
     * podium, the rest go to the list.
     */
    private void openLeaderboard(String result) {
        // Cleared first so that rows from an earlier leaderboard do not stay in the list.
        GameManager.pendingScores.clear();
        // Without this guard, "".split("&") would yield one empty record, and data[1] would then
        // fail.
        String[] records = result.equals("") ? new String[0] : result.split("&");
        for (int i = 0; i < records.length; i++) {
            // Limit -1 keeps trailing empty fields, so "7|A|120|" still gives four entries, with
            // an empty last one.
            String[] data = records[i].split("\\|", -1);
            if (i == 0) {
                Act_Lead.setFirstProfileId(data[0]);
                Act_Lead.setFirstName(data[1]);
                Act_Lead.setFirstScore(data[2]);
                Act_Lead.setFirstNumberImage(data[3]);
            } else if (i == 1) {
                Act_Lead.setSecondProfileId(data[0]);
                Act_Lead.setSecondName(data[1]);
                Act_Lead.setSecondScore(data[2]);
                Act_Lead.setSecondNumberImage(data[3]);
            } else if (i == 2) {
                Act_Lead.setThirdProfileId(data[0]);
                Act_Lead.setThirdName(data[1]);
                Act_Lead.setThirdScore(data[2]);
                Act_Lead.setThirdNumberImage(data[3]);
            } else {
                // From the fourth record on, the raw record is queued for the list and is not
                // split.
                GameManager.pendingScores.add(records[i]);
            }
        }
        startActivity(new Intent(this, Act_Lead.class));
    }

    @Override
    public void onSelected(String value) {
        // "x" marks a cancelled choice: nothing starts, and the menu can be used again.
        if (value.equals("x")) {
            navigating = false;
            return;
        }
        if (value.equals("resume")) {
            Act_Game.hasSavedGame = true;
        } else {
            new DatabaseHelper(this).clearTable(LicenseManager.getVersion());
            GameManager.savedGames = null;
            Act_Game.hasSavedGame = false;
        }
        // These flags are set before startActivity so that the game reads them when it starts.
        Act_Game.splashDone = true;
        Act_Game.setRestarting(true);
        startActivity(new Intent(this, Act_Game.class));
    }

    @Override
    public void onPicked(String value) {
        sendRequest(4, "ng", value);
    }

    @Override
    public void onConfirmed(String input) {
        // "x" fails locally with a toast; any other input is sent as request 5, whose verified
        // reply resets the licence status.
        if (input.equals("x")) {
            Toast.makeText(this, "*Confirm Failed", Toast.LENGTH_LONG).show();
        } else {
            sendRequest(5, "cf", input);
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("Exit the game?")
                .setPositiveButton("Yes", new ExitDialogListener(this))
                .setNegativeButton("No", new MainCancelListener(this)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features can only be requested then.
        Act_Splash.enableFullScreen(this);
        setContentView(R.layout.act_main);
        findViewById(R.id.main).setOnSystemUiVisibilityChangeListener(new MainSystemUiListener(this));

        // One CallbackManager serves both the login and share callbacks; onActivityResult feeds
        // it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new ShareCallback(this));
        profileTracker = new MainProfileTracker(this);
        ((MyApp) getApplication()).getTracker(TrackerName.APP_TRACKER);

        facebookButton = findViewById(R.id.btn_facebook);
        facebookButton.setOnClickListener(new FacebookToggleListener(this));
        findViewById(R.id.btn_compete).setOnClickListener(new ComPlayListener(this));
        findViewById(R.id.btn_free).setOnClickListener(new FreePlayListener(this));
        findViewById(R.id.btn_leaderboard).setOnClickListener(new LeaderboardListener(this));
        findViewById(R.id.btn_country).setOnClickListener(new MainPlayClickListener(this));
        // Runs last, after facebookButton has been assigned.
        refreshLoginUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigating = false;
        // Back from a game or the leaderboard: the session is asked for again, and its reply
        // offers a prize that is waiting.
        if (prizeConfirmPending) {
            prizeConfirmPending = false;
            // The flag is cleared even when logged out, so the request is dropped rather than kept
            // for a later resume.
            if (isFacebookLoggedIn()) {
                requestSession();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, results from the Facebook login and share screens would never
        // reach their callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the tracker created in onCreate before the activity goes away.
        profileTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus comes back after dialogs and other screens, so the immersive flags are applied
            // again each time.
            Act_Splash.enableImmersiveMode(this);
        }
    }
}
