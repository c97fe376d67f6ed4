/*
 * Loads, plays, stops and unloads the asset sounds through AudioCenter, reading the playback list
 * that Robolectric's SoundPool shadow records to check the volume.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class AudioCenterTest extends AppTestBase {

    @Test
    public void loadsPlaysStopsAndUnloadsTheSoundsInAssets() {
        AudioCenter audio = new AudioCenter(4, app.get());
        assertEquals(-1, audio.loadSound("missing"));

        audio.loadAllSounds();
        // After loadAllSounds, loading "beep" again returns -1 because beep.wav is already held
        // under its name without the extension; after unloadSound or unloadAll it yields a new id.
        assertEquals("beep.wav is loaded as beep", -1, audio.loadSound("beep"));

        audio.playSound("beep", 0.5f);
        // The shadow keeps its playbacks in a private field, so reflection reads it; one play call
        // at 0.5 gives one entry with left volume 0.5.
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(Shadow.extract(audio), "playedSounds");
        assertEquals(1, played.size());
        assertEquals(0.5f, played.get(0).leftVolume, 0f);
        audio.stopSound("beep");

        audio.unloadSound("beep");
        assertNotEquals(-1, audio.loadSound("beep"));
        audio.unloadAll();
        assertNotEquals(-1, audio.loadSound("beep"));
    }
}
