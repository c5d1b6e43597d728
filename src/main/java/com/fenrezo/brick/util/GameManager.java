/*
 * Holds app-wide static state: layout metrics read by the list adapters, the saved-games list set
 * by the play listeners, and the package name used for drawable lookups. It also owns one looping
 * music player and a SoundPool of five effects. loadAudio must run before playMusic or playSfx
 * have any effect.
 */
package com.fenrezo.brick.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.TypedValue;

import com.fenrezo.brick.R;

import java.util.ArrayList;

public class GameManager {

	public static int margin = 0;
	public static int panelMargin = 0;
	public static int lines = 0;
	public static int spacing = 0;
	public static int panelGap = 0;
	public static int buttonGap = 0;
	public static int mediumTextSize  = 0;
	public static int padding  = 0;
	public static int largeTextSize  = 0;
	public static int screenWidth;
	public static int screenHeight;
	public static int boardMargin  = 0;
	
	public static String lastMessage = "";
	
	public static ArrayList<String> pendingScores = new ArrayList<String>();
	/**
	 * Null means the current mode has no saved games, matching what loadGames returns.
	 */
	public static ArrayList<String> savedGames;
	
	private static String packageName = "";
	
	/**
	 * Scales by display density and truncates, so 10 dp at density 2.75 gives 27.5 and returns 27
	 * px.
	 */
	public static int dpToPx(Context context, int dpValue){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}
	
	private static MediaPlayer bgmPlayer;
	private static SoundPool soundPool;
	
	private static int gameOverSoundId;
	private static int crushSoundId;
	private static int fourSoundId;
	private static int fallSoundId;
	private static int levelSoundId;
	
	public static void releaseAudio(){
		bgmPlayer.release();
		soundPool.release();
	}
	
	public static void loadAudio(Context context){
		// Players from an earlier load are released before they are replaced.
		if (bgmPlayer != null) releaseAudio();
		// MediaPlayer.create returns a player that is already prepared, so start works with no
		// prepare call.
		bgmPlayer = MediaPlayer.create(context, R.raw.bgm_funtris);
		bgmPlayer.setLooping(true);
		bgmPlayer.setVolume(0.2f, 0.2f);
		
		// At most four effects play at once. The ids returned by load are the ones playSfx passes
		// to play.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		gameOverSoundId = soundPool.load(context, R.raw.sfx_gameover, 1);
		crushSoundId = soundPool.load(context, R.raw.sfx_crush1, 1);
		fourSoundId = soundPool.load(context, R.raw.sfx_crush4, 1);
		fallSoundId = soundPool.load(context, R.raw.sfx_fall, 1);
		levelSoundId = soundPool.load(context, R.raw.sfx_level, 1);
	}
	
	/**
	 * "start" rewinds to the beginning, "resume" continues from the paused position, and any other
	 * command does nothing. Errors, such as a call before loadAudio, are caught and ignored.
	 */
	public static void playMusic(String cmd){
		try{
			if(cmd.equals("start")){
				bgmPlayer.seekTo(0);
				bgmPlayer.start();
			} else if(cmd.equals("pause")){
				bgmPlayer.pause();
			} else if(cmd.equals("resume")){
				bgmPlayer.start();
			}
		}catch (Exception e){}
	}
	
	public static String getPackageName(){
		return packageName;
	}
	
	public static void playSfx(String cmd){
		try{
			// The fall effect plays at 0.7 volume and the others at full volume. Each plays once
			// at normal rate with priority 1, and an unknown name plays nothing.
			if(cmd.equals("fall")){
				soundPool.play(fallSoundId, 0.7f, 0.7f, 1, 0, 1.0f);
			} 

			else if(cmd.equals("crush")){
				soundPool.play(crushSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
			} 

			else if(cmd.equals("over")){
				soundPool.play(gameOverSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
			} 

			else if(cmd.equals("level")){
				soundPool.play(levelSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
			} 

			else if(cmd.equals("four")){
				soundPool.play(fourSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
			}
		}catch (Exception e){}
	}

	public static void setPackageName(String packageName) {
		GameManager.packageName = packageName;
	}
}
