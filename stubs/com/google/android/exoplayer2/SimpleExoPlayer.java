// Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer is not served here): the members the app
// calls. It plays through android.media.MediaPlayer: prepare hands it the media source's address,
// playWhenReady starts and pauses it, and its callbacks drive the playback state.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A player of one media source that draws its video into a surface. */
public class SimpleExoPlayer implements Player {

  private static final String TAG = "SimpleExoPlayer";

  private final Context context;
  private final MediaPlayer mediaPlayer;
  private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
  private final SurfaceHolder.Callback surfaceCallback =
      new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
          mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
          mediaPlayer.setDisplay(null);
        }
      };

  private SurfaceHolder surfaceHolder;
  private int playbackState = STATE_IDLE;
  private boolean playWhenReady;
  private int repeatMode = REPEAT_MODE_OFF;

  /** The factories are kept by the real player; MediaPlayer chooses renderers and tracks itself. */
  protected SimpleExoPlayer(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl) {
    this.context = context.getApplicationContext();
    this.mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(mp -> onPrepared());
    mediaPlayer.setOnCompletionListener(mp -> onCompletion());
    mediaPlayer.setOnErrorListener(
        (mp, what, extra) -> {
          // Unlike ExoPlayer, which reports a playback error to its listeners' onPlayerError, this
          // stub only logs it, and listeners see nothing but the change to STATE_IDLE.
          Log.w(TAG, "playback error " + what + "/" + extra);
          mediaPlayer.reset();
          setState(STATE_IDLE);
          return true;
        });
  }

  /**
   * Prepares the source from its start: the player is buffering until the media can play, then
   * ready; when it cannot be opened the player goes back to idle.
   */
  public void prepare(MediaSource mediaSource) {
    mediaPlayer.reset();
    // Unlike ExoPlayer, which plays any MediaSource, this stub takes only an ExtractorMediaSource.
    // Any other kind throws ClassCastException here, before the try, after the MediaPlayer has
    // already been reset.
    ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
    Uri uri = source.getUri();
    Map<String, String> headers = new HashMap<>();
    if (source.getDataSourceFactory() instanceof DefaultDataSourceFactory) {
      headers.put("User-Agent", ((DefaultDataSourceFactory) source.getDataSourceFactory()).userAgent);
    }
    try {
      mediaPlayer.setDataSource(context, uri, headers);
      if (surfaceHolder != null && surfaceHolder.getSurface() != null
          && surfaceHolder.getSurface().isValid()) {
        mediaPlayer.setDisplay(surfaceHolder);
      }
      setState(STATE_BUFFERING);
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      // A source that cannot be opened is likewise only logged. Unlike ExoPlayer, no error reaches
      // the listeners.
      Log.w(TAG, "cannot open " + uri, e);
      mediaPlayer.reset();
      setState(STATE_IDLE);
    }
  }

  /** Draws the video into the view's surface while it exists. */
  public void setVideoSurfaceView(SurfaceView surfaceView) {
    clearVideoSurfaceHolder();
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(surfaceCallback);
    if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
      mediaPlayer.setDisplay(surfaceHolder);
    }
  }

  public void clearVideoSurfaceView(SurfaceView surfaceView) {
    if (surfaceView != null && surfaceView.getHolder() == surfaceHolder) {
      clearVideoSurfaceHolder();
    }
  }

  private void clearVideoSurfaceHolder() {
    if (surfaceHolder != null) {
      surfaceHolder.removeCallback(surfaceCallback);
      surfaceHolder = null;
      mediaPlayer.setDisplay(null);
    }
  }

  @Override
  public void addListener(EventListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) {
      return;
    }
    this.playWhenReady = playWhenReady;
    if (playbackState == STATE_READY) {
      if (playWhenReady) {
        mediaPlayer.start();
      } else {
        mediaPlayer.pause();
      }
    }
    notifyListeners();
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public boolean isPlaying() {
    return playbackState == STATE_READY && playWhenReady;
  }

  @Override
  public void setRepeatMode(int repeatMode) {
    this.repeatMode = repeatMode;
  }

  @Override
  public int getRepeatMode() {
    return repeatMode;
  }

  @Override
  public long getCurrentPosition() {
    if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
      return mediaPlayer.getCurrentPosition();
    }
    return 0;
  }

  @Override
  public long getDuration() {
    if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
      return mediaPlayer.getDuration();
    }
    return C.TIME_UNSET;
  }

  private void onPrepared() {
    setState(STATE_READY);
    if (playWhenReady) {
      mediaPlayer.start();
    }
  }

  /** With a repeat mode the media starts again; else the player has ended. */
  private void onCompletion() {
    if (repeatMode != REPEAT_MODE_OFF) {
      mediaPlayer.seekTo(0);
      if (playWhenReady) {
        mediaPlayer.start();
      }
    } else {
      setState(STATE_ENDED);
    }
  }

  private void setState(int state) {
    if (playbackState != state) {
      playbackState = state;
      notifyListeners();
    }
  }

  private void notifyListeners() {
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
  }
}
