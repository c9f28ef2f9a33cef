// Stand-in for Bravobit FFmpeg-Android's execute-response handler (nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler):
// the app's callbacks extend it. onSuccess(output) on exit code 0, onFailure(output) otherwise,
// onProgress(line) for each output line. All three run on the main looper; the defaults do nothing.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onSuccess(String output) {
    }

    public void onFailure(String output) {
    }

    public void onProgress(String line) {
    }
}
