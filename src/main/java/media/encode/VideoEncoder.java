/*
 * Holds the state shared by the two EncoderWorker loops: an AAC audio encoder, an AVC video
 * encoder, an MPEG-4 muxer writing to tempPath, the frame queue and the flags both loops read. The
 * constructor configures each enabled codec and the muxer, and marks a disabled track ready up
 * front. Each codec's first output format adds a track, and startMuxerIfReady starts the muxer
 * once both tracks are ready, which must happen before any sample is written. drainEncoder moves
 * video output into the muxer. finish stops and releases the video codec and muxer, then moves
 * tempPath to finalPath when renameWhenDone is set.
 */
package media.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class VideoEncoder {
    /**
     * Passed as the blocker object when the video loop parks to wait for a frame.
     */
    public Thread blocker;
    public Thread audioThread;

    public MediaCodec videoCodec;
    public MediaCodec audioCodec;
    public MediaMuxer muxer;

    /**
     * Set to 10 before configureVideo runs, so the codec is configured for 10 fps. The video loop
     * reads it per frame to space timestamps 1_000_000 / frameRate microseconds apart.
     */
    public int frameRate;
    /**
     * Set only by startMuxerIfReady; both loops check it before writing samples.
     */
    public boolean muxerStarted;

    public int videoTrackIndex;
    public boolean videoTrackReady;
    public boolean audioTrackReady;

    public boolean inputEnded = false;
    public boolean running = false;
    public boolean waitingForFrame = false;

    public boolean videoEnabled;
    public boolean audioEnabled;
    /**
     * Still 0 when the constructor calls configureVideo, so the codec is configured as
     * YUV420SemiPlanar. The video loop reads this field per frame to pick the byte layout.
     */
    public int colorFormat;
    public String finalPath;
    public String tempPath;
    public boolean renameWhenDone;
    public Bitmap lastBitmap;

    /**
     * Holds the frames waiting to be encoded; the video loop polls one per input buffer and parks
     * when the queue is empty.
     */
    public final Queue<Bitmap> pendingBitmaps;

    public VideoEncoder(Context context, String finalPath, String tempPath, boolean hasVideoTrack, boolean hasAudioTrack, int width, int height) {
        this.pendingBitmaps = new LinkedList<>();
        this.frameRate = 10;
        this.renameWhenDone = true;
        this.videoEnabled = true;
        this.audioEnabled = true;
        this.finalPath = finalPath;
        this.tempPath = tempPath;
        this.videoEnabled = hasVideoTrack;
        this.audioEnabled = hasAudioTrack;
        try {
            if (this.audioEnabled) {
                this.audioCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
                this.audioCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } else {
                // A track that is not enabled counts as ready, so startMuxerIfReady waits only on
                // the enabled codec.
                this.audioTrackReady = true;
            }
            if (this.videoEnabled) {
                this.configureVideo(width, height);
            } else {
                this.videoTrackReady = true;
            }
            // The muxer writes to tempPath; finish later renames that file to finalPath.
            this.muxer = new MediaMuxer(this.tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            // Without its codec or muxer no worker is started on them.
            this.videoEnabled = false;
            this.audioEnabled = false;
        }
    }

    /**
     * Pulls every ready video output buffer. With endOfStream false it returns after the first 10
     * ms wait that yields nothing; with endOfStream true it keeps waiting until a buffer flagged
     * BUFFER_FLAG_END_OF_STREAM is released.
     */
    public final void drainEncoder(boolean endOfStream, MediaCodec.BufferInfo bufferInfo) {
        if (endOfStream) {
            try {
                this.videoCodec.signalEndOfInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 取出所有可用的编码输出
        while (true) {
            int outputBufferIndex = this.videoCodec.dequeueOutputBuffer(bufferInfo, 10_000L);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (endOfStream) {
                    Log.i("d", "no output available, spinning to await EOS");
                    continue;
                } else {
                    break;
                }
            }

            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The first format change adds the video track and may start the muxer; a format
                // change after the muxer has started ends this drain.
                if (!this.muxerStarted) {
                    MediaFormat format = this.videoCodec.getOutputFormat();
                    this.videoTrackIndex = this.muxer.addTrack(format);
                    this.videoTrackReady = true;
                    this.startMuxerIfReady();
                    continue;
                } else {
                    break;
                }
            }

            // Other negative codes, such as output-buffers-changed, are simply retried.
            if (outputBufferIndex < 0) {
                Log.i("d", "unexpected result from encoder.dequeueOutputBuffer: " + outputBufferIndex);
                continue;
            }

            ByteBuffer outputBuffer = this.videoCodec.getOutputBuffer(outputBufferIndex);
            if (outputBuffer == null) {
                continue;
            }

            // Codec configuration data gets size 0, so it is never written as a sample but is
            // still released below.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                Log.d("d", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                bufferInfo.size = 0;
            }

            if (bufferInfo.size != 0) {
                // Written only once the muxer has started; the buffer is released below either way.
                if (this.muxerStarted) {
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    Log.d("d", "BufferInfo: " + bufferInfo.offset + "," + bufferInfo.size + "," + bufferInfo.presentationTimeUs);
                    try {
                        // A failed write is logged and the frame is dropped; the loop goes on.
                        this.muxer.writeSampleData(this.videoTrackIndex, outputBuffer, bufferInfo);
                    } catch (Exception e) {
                        Log.i("d", "Too many frames");
                    }
                }
            }

            // 释放缓冲区
            this.videoCodec.releaseOutputBuffer(outputBufferIndex, false);

            // The end-of-stream flag ends the loop in both modes; the buffer was already released
            // above.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (!endOfStream) {
                    Log.i("d", "reached end of stream unexpectedly");
                } else {
                    Log.i("d", "end of stream reached");
                }
                break;
            }
        }
    }

    public final void configureVideo(int width, int height) throws IOException {
        // Bitrate equals the pixel count, so 1280 x 720 gives 921600 bits per second; the
        // key-frame interval is 6 seconds.
        int bitrate = width * height;
        if (this.colorFormat <= 0) {
            this.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }

        Log.d("d", new StringBuilder("colorFormat = ").append(this.colorFormat).toString());

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, this.colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 6);
        this.videoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        this.videoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void finish() {
        // Clearing running ends the video loop at its next check.
        this.running = false;
        if (this.videoCodec != null) {
            this.videoCodec.stop();
            this.videoCodec.release();
        }

        if (this.muxer != null) {
            try {
                // stop is called only if the muxer started, release either way. The temp file is
                // still renamed either way.
                if (this.muxerStarted) {
                    this.muxer.stop();
                }
                this.muxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!renameWhenDone) {
            return;
        }

        File oldFile = new File(this.tempPath);
        File newFile = new File(this.finalPath);

        // 进行重命名
        oldFile.renameTo(newFile);
    }

    public final void startMuxerIfReady() {
        // Called from both loops; the muxerStarted check keeps start from running twice, which
        // MediaMuxer rejects.
        if (this.videoTrackReady && this.audioTrackReady && !this.muxerStarted) {
            this.muxer.start();
            this.muxerStarted = true;
        }
    }
}
