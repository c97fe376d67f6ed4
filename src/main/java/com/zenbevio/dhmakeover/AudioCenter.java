/*
 * Extends SoundPool so game code can load wav assets from the sounds folder, play them by name or
 * id, and stop or unload them. Four collections share the bookkeeping: soundsMap maps a name
 * without .wav to a sample id, soundsSet marks ids counted as loaded, m_soundFdMap keeps each id's
 * asset descriptor for closing on unload, and playingSoundsStreamIdMap remembers the last stream
 * started for each sample so stopSound can stop it. playSound by id posts playback to the
 * activity's UI thread.
 */
package com.zenbevio.dhmakeover;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AudioCenter extends SoundPool {
    private Set<Integer> soundsSet = new HashSet<Integer>();
    private HashMap<Integer, AssetFileDescriptor> m_soundFdMap =
            new HashMap<Integer, AssetFileDescriptor>();
    private Map<String, Integer> soundsMap = new HashMap<String, Integer>();
    private Map<Integer, Integer> playingSoundsStreamIdMap = new HashMap<Integer,
            Integer>();
    private Activity activity;
    public AudioCenter(int maxStreams, Activity activity) {
        // Plays on the music stream, with at most maxStreams sounds at once; the final 0 is the
        // sample-rate quality argument.
        super(maxStreams, AudioManager.STREAM_MUSIC, 0);
        this.activity = activity;
        setOnLoadCompleteListener(new OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Marks a sample id once SoundPool reports that its load has finished.
                soundsSet.add(sampleId);
            }
        });
    }
    /**
     * volume is both the left and the right volume, with priority 1, no loop and normal rate. A
     * stream id of 0 means playback failed, and the stale entry is dropped.
     */
    public void play(int sound, float volume) {
        // Ids missing from soundsSet are silently ignored.
        if (soundsSet.contains(sound) == true) {
            int streamID = super.play(sound, volume, volume, 1, 0, 1.0f);
            if (streamID != 0){
                // Only the newest stream for each sample is kept, so stopSound stops the last
                // playback while earlier overlapping ones keep playing.
                playingSoundsStreamIdMap.put(sound, streamID);
            }
            else {
                if (playingSoundsStreamIdMap.containsKey(sound)) {
                    playingSoundsStreamIdMap.remove(sound);
                }
            }
        }
    }

    public void playSound(String sound, float volume) {
        // An unknown name does nothing and logs nothing.
        if(soundsMap.containsKey(sound)) {
            this.playSound(soundsMap.get(sound), volume);
        }
    }
    public void playSound(final int sound, final float volume) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The error is only logged; play still runs and makes its own soundsSet check.
                if (soundsSet.contains(sound) == false || sound == 0) {
                    Log.e("SoundPluginUnity", "File has not been loaded!");
                }
                play(sound, volume);
            }
        });
    }
    public void stopSound(String sound) {
        if (soundsMap.containsKey(sound)) {
            int soundId = soundsMap.get(sound);
            if (playingSoundsStreamIdMap.containsKey(soundId)) {
                super.stop(playingSoundsStreamIdMap.get(soundId));
                playingSoundsStreamIdMap.remove(soundId);
            }
        }
    }
    public void loadAllSounds() {
        String[] sounds = new String[0];
        try {
            sounds = activity.getAssets().list("sounds");
        } catch (IOException e1) {
            Log.e("SoundPluginUnity", "File does not exist!");
            return;
        }
        for (String name : sounds) {
            // Skips files that are not wav and names already loaded, so a second call does not
            // load a sample again. Example: "hit.wav" is stored under "hit".
            if (name.endsWith(".wav") == false ||
                    soundsMap.containsKey(name.replace(".wav", ""))) {
                continue;
            }
            AssetFileDescriptor fd = null;
            try {
                fd = activity.getAssets().openFd("sounds/" + name);
            } catch (IOException e) {
                Log.e("SoundPluginUnity", "File does not exist!");
                continue;
            }
            Log.d("SoundPluginUnity", "load file" + name);
            int id = load(fd, 1);
            // The id counts as loaded right away, before the load-complete callback arrives.
            soundsSet.add(id);
            soundsMap.put(name.replace(".wav", ""), id);
            // The descriptor stays open so unloadSound or unloadAll can close it later.
            m_soundFdMap.put(id, fd);
        }
    }
    /**
     * Takes a name without extension and appends .wav. Returns -1 when the name is already loaded
     * or the asset cannot be opened, otherwise the new sample id.
     */
    public int loadSound(String name) {
        if (soundsMap.containsKey(name)){
            return -1;
        }
        AssetFileDescriptor fd = null;
        try {
            fd = activity.getAssets().openFd("sounds/" + name + ".wav");
        } catch (IOException e) {
            Log.e("SoundPluginUnity", "File:" + name + " does not exist!");
            return -1;
        }

        int id = load(fd, 1);
        soundsSet.add(id);
        soundsMap.put(name.replace(".wav", ""), id);
        m_soundFdMap.put(id, fd);
        return id;
    }

    public void loadSounds(String[] names) {
        for (String name : names) {
            loadSound(name);
        }
    }
    public void unloadSound(int id) {
        // SoundPool.unload returns false for an id it does not hold, and then the bookkeeping is
        // left unchanged.
        if (unload(id)) {
            soundsSet.remove(id);
            try {
                if (m_soundFdMap.containsKey(id)) {
                    m_soundFdMap.get(id).close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("SoundPluginUnity", "File has not been loaded!");
        }
    }
    public void unloadSound(String name){
        if (soundsMap.containsKey(name)){
            int id = soundsMap.get(name);
            // The name is removed before unloading, so it is forgotten even if the unload fails.
            // Any stream recorded for the id is forgotten, not stopped.
            soundsMap.remove(name);
            unloadSound(id);
            if (playingSoundsStreamIdMap.containsKey(id)){
                playingSoundsStreamIdMap.remove(id);
            }
        }else {
            Log.e("SoundPluginUnity", "File:" + name + " has not been loaded!");
        }
    }
    public void unloadAll() {
        // Unloads every id in soundsSet and closes its descriptor; ids that fail are logged, and
        // afterwards all four collections are cleared regardless.
        Iterator<Integer> it = soundsSet.iterator();
        while (it.hasNext()) {
            int id = it.next();

            if (unload(id)) {
                try {
                    if (m_soundFdMap.containsKey(id)) {
                        m_soundFdMap.get(id).close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("SoundPluginUnity", "File has not been loaded!");
                continue;
            }
        }
        playingSoundsStreamIdMap.clear();
        soundsMap.clear();
        soundsSet.clear();
        m_soundFdMap.clear();
    }



}
