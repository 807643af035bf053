/*
 * Plays the game's sound effects through a SoundPool and its looping background music through a
 * MediaPlayer, behind the SoundPlayer interface. loadSounds must run first, because it creates the
 * pool, the effect IDs and the player that the play, stop, rate and volume methods use. Effect and
 * music volumes are kept in fields so that later plays and setters reuse them. The inherited
 * soundEnabled and musicEnabled flags decide whether playback starts at all.
 */
package com.rennoren.grannyrun;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.sound.SoundPlayer;

public class AndroidSound extends SoundPlayer
{
	private final Context context;	
	private SoundPool soundPool;
	private int[] sounds;
	/**
	 * Holds the stream ID returned by each effect's latest play, indexed like sounds, and stays 0
	 * until that effect has played.
	 */
	private final int[] streams = new int[4];
	private MediaPlayer music;
	private float musicVolume = 0.5f;
	private float sfxVolume = 0.5f;
	
	public AndroidSound(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void loadSounds() 
	{
		// The load order fixes the IDs, so playSound and stopSound take 0 to 3. playSound throws
		// ArrayIndexOutOfBoundsException for any other ID. streams keeps each effect's last stream.
		sounds = new int[4];
		soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
	
		sounds[0] = soundPool.load(context, R.raw.jump, 1);
		sounds[1] = soundPool.load(context, R.raw.passpipe, 1);
		sounds[2] = soundPool.load(context, R.raw.death, 1);
		sounds[3] = soundPool.load(context, R.raw.trumpet, 1);

		music = MediaPlayer.create(context, R.raw.music);
		music.setLooping(true);
		music.setVolume(musicVolume, musicVolume);
	}
	
	@Override 
	public void setRate(float val, int track)
	{ 
		// track goes to SoundPool as a stream ID, and val is offset by 0.4, so val 0.6 gives
		// normal speed 1.0.
		soundPool.setRate(track, 0.4f + val);
	}
	
	@Override
	public void startLoop(int tr)
	{ 

	}
	
	@Override
	public void endLoop(int tr)
	{ 

	}

	@Override 
	public void playSound(int soundID)
	{ if(soundEnabled)streams[soundID] = soundPool.play(sounds[soundID], sfxVolume, sfxVolume, 1, 0, 1.0f); }
	

	@Override
	public void playSoundWithTone(int soundID, int tone)
	{ }
	
	@Override
	public void startBGM(int musicID)
	{

            if(musicEnabled)
            {
                // musicID is not used: the one looping track from loadSounds is started, and any
                // exception is dropped.
                try{music.start();} catch(Exception e) {}}

	}

	@Override
	public void endBGM()
	{ try{music.pause();}catch(Exception e){}}
	
	@Override
	public void stopSound(int soundID) 
	{ 
		try
		{
			soundPool.stop(streams[soundID]);
		}
		catch(Exception e){}
	}
	
	@Override 
	public void stopSounds()
	{

	}
	
	@Override
	public void resumeBGM()
	{ 
		try
		{
			// The isPlaying check keeps a resume from restarting music that is already running.
			if(musicEnabled && !music.isPlaying())music.start();
		}
		catch(Exception e){}
	}
	
	@Override
	public float getSfxVolume()
	{ return sfxVolume; }
	@Override
	public float getMusicVolume()
	{ return musicVolume; }

	@Override
	public void setMusicVolume(float musicVol){

		music.setVolume(musicVol, musicVol);

		musicVolume = musicVol;
	}

	@Override
	public void setSfxVolume(float sfxVol){
		for(int i = 0; i < sounds.length; ++i){
			// Only streams already started change here; later plays pick up sfxVolume.
			soundPool.setVolume(streams[i], sfxVol, sfxVol);

		}

		sfxVolume = sfxVol;


	}
}
