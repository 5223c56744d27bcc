package com.sy.play;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool, which records plays, taught to load from an asset descriptor as the
 * game does (the stock one leaves that load to native code and hands back sound id 0, which the
 * game never plays). The descriptor is named by the root asset it points at.
 */
@Implements(SoundPool.class)
public class SoundLog extends ShadowSoundPool {
	private static volatile SoundLog last;

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) throws IOException {
		last = this;
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		for (String name : assets.list("")) {
			if (name.endsWith(".ogg")) {
				AssetFileDescriptor file = assets.openFd(name);
				// Left open: closing a descriptor fails under this JDK's module rules.
				if (file.getStartOffset() == afd.getStartOffset() && file.getLength() == afd.getLength()) {
					return load(name, priority);
				}
			}
		}
		return 0;
	}

	/** The plays of a sound file so far (each with its repeat count in loop). */
	static List<Playback> plays(String name) {
		return last.getPathPlaybacks(name);
	}

	static void clear() {
		if (last != null) {
			last.clearPlayed();
		}
	}
}
