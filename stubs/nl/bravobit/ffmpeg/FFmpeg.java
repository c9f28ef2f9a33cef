// Stand-in for Bravobit FFmpeg-Android (nl.bravobit:android-ffmpeg, nl.bravobit.ffmpeg.FFmpeg), whose Android-built
// binaries can't run here: runs Debian's ffmpeg (/usr/bin/ffmpeg, or the path in the system property eltara.ffmpeg)
// with the same arguments through ProcessBuilder, one command at a time on a background thread. Each output line
// (stderr and stdout) goes to the handler's onProgress(line), then onSuccess(output) on exit code 0 or
// onFailure(output) otherwise; handler calls run on the main looper.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FFmpeg {

    private static final String TAG = "FFmpegStandIn";
    private static FFmpeg instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ffmpeg-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("eltara.ffmpeg", "/usr/bin/ffmpeg");
    }

    /** The ffmpeg binary is there and executable. */
    public boolean isSupported() {
        return new File(binary()).canExecute();
    }

    /** Arguments as for the ffmpeg command line, without the program name. */
    public void execute(final String[] args, final ExecuteBinaryResponseHandler handler) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                List<String> command = new ArrayList<>();
                command.add(binary());
                command.addAll(Arrays.asList(args));
                Log.i(TAG, "running " + command);
                StringBuilder output = new StringBuilder();
                int exit;
                try {
                    Process process = new ProcessBuilder(command)
                            .redirectErrorStream(true)
                            .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                            .start();
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            output.append(line).append('\n');
                            final String progress = line;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(progress);
                                }
                            });
                        }
                    }
                    exit = process.waitFor();
                } catch (Exception e) {
                    output.append(e).append('\n');
                    exit = -1;
                }
                final String result = output.toString();
                final boolean success = exit == 0;
                Log.i(TAG, "ffmpeg exit code " + exit);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                    }
                });
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
