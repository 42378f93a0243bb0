// Stand-in for com.quavidex.ffmpegcmd (the maker's FFmpeg library, not served here): runs the
// command with Debian's `ffmpeg` program and reports progress from its output.
package com.quavidex.ffmpegcmd;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegCmd {
    private static final FFmpegCmd INSTANCE = new FFmpegCmd();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** The run going on, if any. */
    private volatile Process process;

    private FFmpegCmd() {
    }

    public static FFmpegCmd getInstance() {
        return INSTANCE;
    }

    /**
     * Runs cmd (cmd[0] is the program, "ffmpeg") and returns when it has ended. The listener gets
     * onStart, onProgress as ffmpeg's "time=" passes through the input's "Duration:", 100 when
     * ffmpeg ends with success, onMessage with the last output line when it fails, then onFinish.
     */
    public void executeFFmpeg(String[] cmd, OnHandleListener listener) {
        listener.onStart();
        int durationMs = 0;
        int lastProgress = -1;
        String lastLine = "";
        try {
            Process running = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process = running;
            // No answers to questions: with stdin closed ffmpeg takes "no" for an overwrite.
            running.getOutputStream().close();
            Reader reader = new InputStreamReader(running.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                // ffmpeg ends its progress lines with '\r'
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                lastLine = line.toString();
                line.setLength(0);
                Matcher duration = DURATION.matcher(lastLine);
                if (durationMs == 0 && duration.find()) {
                    durationMs = millis(duration);
                }
                Matcher time = TIME.matcher(lastLine);
                if (durationMs > 0 && time.find()) {
                    int progress = (int) Math.min(99L, millis(time) * 100L / durationMs);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress, durationMs);
                    }
                }
            }
            if (line.length() > 0) lastLine = line.toString();
            int exit = running.waitFor();
            if (exit == 0) {
                listener.onProgress(100, durationMs);
            } else {
                listener.onMessage("ffmpeg exit " + exit + ": " + lastLine);
            }
        } catch (IOException e) {
            listener.onMessage(e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            listener.onMessage(e.toString());
        } finally {
            Process running = process;
            if (running != null) running.destroy();
            process = null;
        }
        listener.onFinish();
    }

    /**
     * Stops the run going on, if any; it then ends as failed. The argument is not used here.
     */
    public void cancelFFmpeg(int type) {
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    private static int millis(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (int) Math.round(seconds * 1000);
    }
}
