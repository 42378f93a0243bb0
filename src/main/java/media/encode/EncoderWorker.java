/*
 * Runs one encoding loop over a shared VideoEncoder. Mode 0 takes Bitmaps from its queue, converts
 * each to a YUV 4:2:0 byte layout picked by colorFormat, queues it into the video codec and drains
 * output through drainEncoder; any other mode drains the audio codec into the muxer. The two loops
 * share state only through the encoder's fields: running, inputEnded, muxerStarted and the
 * track-ready flags. Each loop calls startMuxerIfReady when its codec reports an output format, so
 * no sample is written before both tracks are added. Once inputEnded is set, the video loop ends
 * through finish, after queueing end of stream and draining when an input buffer is free, and the
 * audio loop stops and releases its codec.
 */
package media.encode;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.LockSupport;

public final class EncoderWorker implements Runnable {
    /**
     * 0 selects the video loop; any other value selects the audio loop.
     */
    public final int mode;
    public final VideoEncoder encoder;

    public EncoderWorker(VideoEncoder encoder, int mode) {
        this.mode = mode;
        this.encoder = encoder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {//视频线程
                long frameIndex = 0L;
                // The codec must be started before dequeueInputBuffer. running is set here and
                // cleared by finish or by the end-of-stream branch, and clearing it is what ends
                // the loop.
                encoder.videoCodec.start();
                encoder.running = true;
                // One BufferInfo is reused by every drainEncoder call on this thread.
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                while (encoder.running) {
                    //从编码器获取输入缓冲区索引
                    int inputIndex = encoder.videoCodec.dequeueInputBuffer(10000L);

                    // The timeout is in microseconds, so each try waits up to 10 ms; a negative
                    // index means no input buffer came free in that time.
                    if (inputIndex < 0) {
                        Log.i("d", "input buffer not available");
                        // With input ended and no free buffer, finish runs without queueing end of
                        // stream or draining, and it clears running so the loop exits.
                        if (encoder.inputEnded) {
                            encoder.finish();
                        } else {
                            try {
                                // Otherwise the thread backs off 50 ms before asking again; an
                                // interrupt is only printed and the loop goes on.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Timestamps are spaced 1_000_000 / frameRate microseconds apart, plus a
                        // constant 132. At 10 fps, frame 3 gets 300000 + 132 = 300132.
                        long presentationTimeUs = 1_000_000L * frameIndex / encoder.frameRate + 132L;
                        // 如果输入结束
                        if (encoder.inputEnded) {
                            // An empty buffer carrying BUFFER_FLAG_END_OF_STREAM tells the codec
                            // no more frames follow. drainEncoder(true) then keeps pulling output
                            // until the codec releases its end-of-stream buffer, and only after
                            // that does finish stop the codec and muxer.
                            encoder.videoCodec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            encoder.running = false;
                            encoder.drainEncoder(true, bufferInfo); //处理编码器输出
                            encoder.finish();
                        } else {
                            Bitmap pixelSource = encoder.pendingBitmaps.poll();
                            if (pixelSource == null) {
                                // Sets waitingForFrame, then parks this thread with blocker as the
                                // park's blocker object. park can also return with no unpark, so
                                // the queue is polled once more and may still be empty.
                                encoder.waitingForFrame = true;
                                LockSupport.park(encoder.blocker);
                                pixelSource = encoder.pendingBitmaps.poll();
                            }
                            if (pixelSource == null) {
                                ByteBuffer inputBuffer = encoder.videoCodec.getInputBuffer(inputIndex);
                                inputBuffer.clear();
                                // no frame: the buffer goes back empty, so the codec keeps it, and
                                // the timestamp counter is not advanced
                                encoder.videoCodec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, 0);
                                continue;
                            } else {
                                // 回收上一个Bitmap对象， 并更新为当前Bitmap对象
                                if (encoder.lastBitmap != null && encoder.lastBitmap != pixelSource) {
                                    encoder.lastBitmap.recycle();
                                }
                                encoder.lastBitmap = pixelSource;

                                int colorFormat = encoder.colorFormat;

                                // Both sides are rounded down to a multiple of 4, so 1081 x 722
                                // becomes 1080 x 720. The even width makes index parity equal
                                // column parity, and the trimmed right and bottom pixels are never
                                // read.
                                int width = pixelSource.getWidth() / 4 * 4;
                                int height = pixelSource.getHeight() / 4 * 4;
                                int[] argb = new int[width * height];
                                // With stride equal to width, getPixels fills argb row by row from
                                // the top-left corner, so argb[y * width + x] is pixel (x, y).
                                pixelSource.getPixels(argb, 0, width, 0, 0, width, height);

                                // 计算目标 YUV 缓冲区大小 (YUV420 格式)：一帧图像占用的大小
                                // 每4个Y分量共用一组UV：0.5*width*height = width*height/2
                                byte[] yuv = new byte[width * height * 3 / 2];
                                // In every case index walks argb in the same row-major order; in
                                // the I420 and NV12 cases it is also the pixel's Y slot.
                                int index = 0;
                                // A colorFormat other than these four matches no case, and the
                                // zero-filled yuv array is queued unchanged.
                                switch (colorFormat) {
                                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar://I420 文件中所有的Y值紧接着U，最后紧接着V。
                                        index = 0;
                                        // In I420 the Y plane fills the first width*height bytes,
                                        // U the next quarter and V the last quarter. For 4 x 4, Y
                                        // is 0..15, U starts at 16 and V at 20, ending at 24 = 16
                                        // * 3 / 2.
                                        int ui = width * height;
                                        int vi = ui + (ui / 4);
                                        for (int y = 0; y < height; y++) {
                                            for (int x = 0; x < width; x++) {
                                                int rgba = argb[index];
                                                // Alpha in the top byte is dropped; R, G and B each
                                                // range over 0..255.
                                                int R = (rgba & 0xff0000) >> 16;
                                                int G = (rgba & 0xff00) >> 8;
                                                int B = (rgba & 0xff) >> 0;

                                                // Integer RGB-to-YUV with a +128 rounding term
                                                // before the shift. White (255,255,255) gives Y =
                                                // (56100 + 128) >> 8 = 219, plus 16 = 235, and U = V
                                                // = 128; black gives Y = 16 and U = V = 128.
                                                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                                                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                                                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                                                // Each value is clamped to 0..255 before the byte
                                                // cast; values above 127 become negative Java bytes
                                                // but keep the same 8 bits.
                                                yuv[index] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                // Only a pixel at an even row and even column writes
                                                // chroma, so each 2 x 2 block yields one U and one V
                                                // from its top-left pixel. That gives (width/2) *
                                                // (height/2) samples each, which exactly fills both
                                                // quarter planes.
                                                if (y % 2 == 0 && index % 2 == 0) {
                                                    yuv[vi++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                                                    yuv[ui++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                                                }
                                                index++;
                                            }
                                        }
                                        break;
                                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                                        // even rows write from the start, odd rows from the middle of the buffer
                                        int evenRowIndex = 0;
                                        // yuv.length / 2 is three quarters of width*height, e.g.
                                        // 24 / 2 = 12 for a 4 x 4 frame.
                                        int oddRowIndex = yuv.length / 2;
                                        index = 0;
                                        for (int j = 0; j < height; j++) {
                                            for (int i = 0; i < width; i++) {
                                                int rgba = argb[index];
                                                int R = (rgba & 0xff0000) >> 16;
                                                int G = (rgba & 0xff00) >> 8;
                                                int B = (rgba & 0xff) >> 0;

                                                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                                                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                                                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                                                // yIdx is the row parity and xIdx the column parity.
                                                // The four branches route each pixel's Y through
                                                // evenRowIndex or oddRowIndex by those parities, and
                                                // only an even-row, even-column pixel also writes U
                                                // and V.
                                                int yIdx = j % 2;
                                                int xIdx = index % 2;
                                                if (yIdx == 0 && xIdx == 0) {
                                                    yuv[evenRowIndex] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                    yuv[evenRowIndex + 2] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                                                    yuv[oddRowIndex + 1] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                                                    evenRowIndex += 2;
                                                } else if (yIdx == 0 && xIdx == 1) {
                                                    yuv[evenRowIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                } else if (yIdx == 1 && xIdx == 0) {
                                                    yuv[oddRowIndex] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                    oddRowIndex += 2;
                                                } else if (yIdx == 1 && xIdx == 1) {
                                                    yuv[oddRowIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                }
                                                index++;
                                            }
                                        }
                                        break;
                                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar://NV12 U,V交错排列
                                        // In NV12 the Y plane is followed by one plane of
                                        // interleaved U, V pairs. For 4 x 4, Y is 0..15 and the
                                        // four pairs fill 16..23.
                                        int uvIndex = width * height;
                                        index = 0;
                                        for (int y = 0; y < height; y++) {
                                            for (int x = 0; x < width; x++) {
                                                int rgba = argb[index];
                                                int R = (rgba & 0xff0000) >> 16;
                                                int G = (rgba & 0xff00) >> 8;
                                                int B = (rgba & 0xff) >> 0;

                                                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                                                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                                                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                                                yuv[index] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                // Uses the same 2 x 2 sampling as the I420 case, but
                                                // U and V go into consecutive bytes, U first.
                                                if (y % 2 == 0 && index % 2 == 0) {
                                                    yuv[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                                                    yuv[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                                                }
                                                index++;
                                            }
                                        }
                                        break;
                                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                                        // Y and chroma share one running position: an even column
                                        // advances it by 2 and an odd one by 1. A row of 4 pixels
                                        // therefore spans 6 bytes, and the whole frame spans
                                        // exactly yuv.length.
                                        int packedIndex = 0;
                                        index = 0;

                                        for (int j = 0; j < height; j++) {
                                            for (int i = 0; i < width; i++) {
                                                int rgba = argb[index];
                                                int R = (rgba & 0xff0000) >> 16;
                                                int G = (rgba & 0xff00) >> 8;
                                                int B = (rgba & 0xff) >> 0;

                                                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                                                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                                                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                                                int nextIndex = packedIndex + 1;
                                                yuv[packedIndex] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                                                // On an even row, an even-column pixel also writes U
                                                // two bytes past its Y and V four bytes past it.
                                                if (j % 2 == 0 && index % 2 == 0) {
                                                    yuv[nextIndex + 1] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                                                    yuv[nextIndex + 3] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                                                }
                                                if (index % 2 == 0) {
                                                    nextIndex++;
                                                }
                                                packedIndex = nextIndex;
                                                index++;
                                            }
                                        }
                                        break;
                                }
                                // clear sets position to 0 and limit to capacity; put throws
                                // BufferOverflowException if yuv is longer than the codec's
                                // buffer.
                                ByteBuffer inputBuffer = encoder.videoCodec.getInputBuffer(inputIndex);
                                inputBuffer.clear();
                                inputBuffer.put(yuv);
                                encoder.videoCodec.queueInputBuffer(inputIndex, 0, yuv.length, presentationTimeUs, 0);
                                // After queueing the frame with flags 0, drainEncoder(false) moves
                                // whatever output is ready into the muxer. It returns after the
                                // first 10 ms wait that yields nothing.
                                encoder.drainEncoder(false, bufferInfo);
                            }
                        }
                        // Reached after a real frame or after the end-of-stream branch, so each
                        // queued frame gets the next timestamp step.
                        frameIndex++;
                    }
                }
                return;
            }
            // Any mode other than 0 runs this loop, which only drains encoded audio from
            // audioCodec into the muxer until inputEnded is set.
            default: {//音频线程
                int trackIndex = 0;
                // A baseTimestamp of 0 means no sample has been written yet; the first written
                // sample's timestamp becomes the base.
                long baseTimestamp = 0;
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                encoder.audioCodec.start();
                while (!encoder.inputEnded) {
                    // A timeout of 0 polls without waiting, so this loop spins until input ends.
                    int bufferIndex = encoder.audioCodec.dequeueOutputBuffer(bufferInfo, 0L);
                    if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        continue;
                    }
                    // The audio track has to be added before the muxer starts, and the muxer starts
                    // only when both tracks are ready.
                    if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // addTrack returns the index used by every later writeSampleData on this
                        // track.
                        trackIndex = encoder.muxer.addTrack(encoder.audioCodec.getOutputFormat());
                        Log.e("d", "run: 添加音轨 mAudioTrackIndex= " + trackIndex);
                        encoder.audioTrackReady = true;
                        encoder.startMuxerIfReady();
                    } else {
                        // Drains consecutive ready buffers. Until the muxer starts, the same
                        // buffer is held and retried every 10 ms.
                        while (bufferIndex >= 0 && !encoder.inputEnded) {
                            if (!encoder.muxerStarted) {
                                Log.e("d", "run: 混合器还没开始，线程延迟");
                                SystemClock.sleep(10);
                            } else {
                                // Indexing getOutputBuffers() by the dequeued index, then setting
                                // position and limit, exposes only the bytes from offset to
                                // offset+size to the muxer.
                                ByteBuffer outBuffer = encoder.audioCodec.getOutputBuffers()[bufferIndex];
                                Log.d("d", "BufferInfo: " + bufferInfo.offset + "," + bufferInfo.size + "," + bufferInfo.presentationTimeUs);
                                outBuffer.position(bufferInfo.offset);
                                outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                if (baseTimestamp == 0) {
                                    baseTimestamp = bufferInfo.presentationTimeUs;
                                }

                                // Rebases the timestamp in place: a base of 5000000 turns 5128000
                                // into 128000, so audio timestamps start from 0.
                                bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - baseTimestamp;

                                encoder.muxer.writeSampleData(trackIndex, outBuffer, bufferInfo);
                                // Each buffer goes back to the codec right after its sample is
                                // written. The next dequeue does not wait, and a negative result
                                // ends the inner loop so the outer loop polls again.
                                encoder.audioCodec.releaseOutputBuffer(bufferIndex, false);
                                bufferIndex = encoder.audioCodec.dequeueOutputBuffer(bufferInfo, 0L);
                            }
                        }
                    }
                }

                // Reached once inputEnded is set; the codec is stopped and released here, on this
                // thread.
                encoder.audioCodec.stop();
                encoder.audioCodec.release();
                return;
            }
        }
    }
}
