/*
 * Extracts a video's frames as numbered PNG files by running FFmpeg with an fps filter, and
 * reports progress, completion or failure to a ConversionListener. convert builds the arguments
 * and starts the run. The response handler turns FFmpeg's status lines into percentages through
 * parseProgress, which compares the time each line reports with the video length in timeMs.
 */
package app.media;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Turns a video into numbered PNG frames (frame_0001.png, ...) at the given frame rate, through
 * the FFmpeg wrapper. The time is the video length in milliseconds, used for the progress.
 */
public class FfmpegConverter {

    private final Context context;
    private final File input;
    private final File outputFolder;
    private final float fps;
    private final int timeMs;
    private final ConversionListener listener;

    public FfmpegConverter(Context context, File input, File outputFolder, float fps, int timeMs, ConversionListener listener) {
        this.context = context;
        this.input = input;
        this.outputFolder = outputFolder;
        this.fps = fps;
        this.timeMs = timeMs;
        this.listener = listener;
    }

    public void convert() {
        outputFolder.mkdirs();
        // -y overwrites existing frames. Locale.ROOT keeps a dot as the decimal mark so the filter
        // parses; for example, fps 12.5 gives "fps=12.500". FFmpeg expands frame_%04d to
        // frame_0001.png, frame_0002.png and so on.
        String[] args = {"-y", "-i", input.getAbsolutePath(),
                "-vf", "fps=" + String.format(Locale.ROOT, "%.3f", fps),
                new File(outputFolder, "frame_%04d.png").getAbsolutePath()};
        FFmpeg.getInstance(context).execute(args, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String out) {
                // A final 100 is sent before onFinish, since the last status line may stop short
                // of it.
                listener.onProgress(100);
                listener.onFinish();
            }

            @Override
            public void onFailure(String out) {
                listener.onError(out);
            }

            @Override
            public void onProgress(String out) {
                int progress = parseProgress(out);
                // Lines without a usable time give -1 and are skipped, so the listener sees only
                // real percentages.
                if (progress >= 0) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /** Percent done from an FFmpeg status line ("... time=00:00:01.50 ..."), or -1. */
    int parseProgress(String line) {
        // With timeMs 4000 and "time=00:00:01.50", the time is (0*3600 + 0*60 + 1.5)*1000 = 1500
        // ms, and the result is 1500*100/4000 = 37.5, truncated to 37.
        int index = line.indexOf("time=");
        // A zero or negative length would divide by zero or give negative percentages, so it
        // yields -1.
        if (index < 0 || timeMs <= 0) {
            return -1;
        }
        try {
            // Takes the text after "time=" up to the first whitespace and splits it into hours,
            // minutes and seconds.
            String[] parts = line.substring(index + 5).trim().split("\\s")[0].split(":");
            double ms = (Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2])) * 1000;
            // Capped at 100 when the reported time passes the stated length.
            return (int) Math.min(100, ms * 100 / timeMs);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
