package drarebex.solrano.happyvalentinesdayshow;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * The host's media player under Robolectric, as on a phone: start() and pause() on an idle player
 * are ignored, and a song file that exists can be played, for ten minutes.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

	@Implementation
	@Override
	protected void setDataSource(String path) throws IOException {
		if (new File(path).isFile()) {
			addMediaInfo(DataSource.toDataSource(path), new MediaInfo(600000, 0));
		}
		super.setDataSource(path);
	}

	@Implementation
	@Override
	protected void start() {
		if (getState() != State.IDLE) {
			super.start();
		}
	}

	@Implementation
	@Override
	protected void _pause() {
		if (getState() != State.IDLE) {
			super._pause();
		}
	}
}
