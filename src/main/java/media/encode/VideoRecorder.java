/*
 * Shared holder for the single recording in progress, its encoder and both file paths, whose
 * public fields callers set and read directly and which stay null until assigned.
 */
package media.encode;

/**
 * The recording in progress, one for the app: the encoder that writes it and the paths of its
 * file. A recording writes to tempPath and its encoder renames that file to outputPath when done.
 */
public final class VideoRecorder {
    public static final VideoRecorder INSTANCE = new VideoRecorder();

    public VideoEncoder encoder;
    public String outputPath;
    public String tempPath;

    public static VideoRecorder getInstance() {
        return INSTANCE;
    }
}
