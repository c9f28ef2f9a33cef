package app.media;

/** Reports the progress (0..100) and the end of an FfmpegConverter run. */
public interface ConversionListener {
    void onError(String message);

    void onFinish();

    /**
     * Capped at 100. FfmpegConverter sends 100 right before onFinish.
     */
    void onProgress(int progress);
}
