/*
 * The start's SoundPool, as Android's does it: Robolectric leaves loading from a file and unloading
 * to native calls that answer 0 and false. Here each sound loaded from an asset file gets its own
 * non-zero sample id, a loaded id unloads with true, and each loaded sound played prints as
 * "[sound] sample N, volume V" (any other id plays nothing and gets stream id 0).
 */
package unityhost;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class HostSoundPool extends ShadowSoundPool {

    private int lastSampleId;
    private final Set<Integer> loaded = new HashSet<>();

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        loaded.add(++lastSampleId);
        return lastSampleId;
    }

    @Implementation
    protected boolean unload(int soundID) {
        return loaded.remove(soundID);
    }

    @Override
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        if (!loaded.contains(soundID)) {
            return 0;
        }
        System.out.println("[sound] sample " + soundID + ", volume " + leftVolume);
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }
}
