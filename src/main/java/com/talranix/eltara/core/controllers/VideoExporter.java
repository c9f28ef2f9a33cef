/*
 * Drives an export as a chain of asynchronous FFmpeg runs. render loops the rendered video or
 * turns it into a GIF. prepareAudio then either finishes with the given file or starts the audio
 * chain, where trimAudio, loopAudio and fadeAudio each start one run whose callback calls the next
 * step. The callbacks read the shared callback, totalMs and parseProgress, and all intermediate
 * files sit in one temp folder under the cache dir. render must run first, since it sets the
 * callback every later step reports to.
 */
package com.talranix.eltara.core.controllers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.eltara.R;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.bravobit.ffmpeg.FFmpeg;

// Runs FFmpeg to loop the rendered video or turn it into a GIF,
// then trims, loops and fades the project's audio into the video.
public class VideoExporter {

    private int                 clipLength;
    private int                 durationMs;
    private WeakReference<Activity> activityRef;
    private Projeto             project;
    private File                sourceFile;
    /**
     * Expected frame count for the frame= progress branch: round(videoFrameRate × frameRate /
     * 1000) × loopCount, so 4000, 30 fps and 3 loops give 360.
     */
    private  int                totalFrames;
    private int                 frameDurationMs;
    /**
     * Used as milliseconds by the audio steps: videoFrameRate times loopCount, e.g. 4000 × 3 =
     * 12000.
     */
    int                         totalMs;
    private float               frameRate;
    private boolean             gifMode = false;
    private FFmpeg              ffmpeg;

    int                         loopCount;
    /**
     * Set by render and read by the FFmpeg callbacks, so it must be set before any run starts.
     */
    ExportCallback              callback;




    //interface to get milestones for export process
    public interface ExportCallback {
        public void onSuccess(File resultFile);
        public void onFailure();
        public void onProgress(int progress, ExportType mode);

    }
    public static enum ExportType {
        LOOP,
        GIF,
        AUDIO,
        OVERLAY
    }


    //creates a new VideoExporter for the given project and rendered video file
    public VideoExporter(Activity activity, Projeto project,  int clipLength, int durationMs, File sourceFile, int loopCount, boolean gifMode, int videoFrameRate, File sourceFileVideo) {
        super();
        this.durationMs = durationMs;
        this.clipLength = clipLength;
        this.loopCount = loopCount;
        this.gifMode   = gifMode;
        this.project = project;
        this.totalMs    = videoFrameRate * loopCount;
        this.frameDurationMs = videoFrameRate;
        // 15 for GIFs and 30 for video; loopVideo passes it to FFmpeg and totalFrames depends on
        // it.
        this.frameRate = gifMode ? 15 : 30;
        this.activityRef = new WeakReference<Activity>(activity);
        this.sourceFile = sourceFile;
        this.totalFrames = (int) Math.round (videoFrameRate * frameRate / 1000) * loopCount;

       // activityRef is assigned above because FFmpeg.getInstance and clearTempDir both read it.
       this.ffmpeg   = FFmpeg.getInstance(activityRef.get());


        clearTempDir();
    }

    /**
     * Turns an FFmpeg status line into a percentage, and only lines containing speed count. With
     * frame= it divides the frame count by totalFrames and ignores totalDuration, so 180 of 360
     * frames gives 50. Otherwise it reads the 11 characters after time= as HH:MM:SS.cc, so
     * time=00:01:02.50 is 62500 ms, which gives 50 against 125000. A parse error is logged and
     * gives -1.
     */
    int parseProgress(String message, long totalDuration){



        int progress = 0;
        if(message.contains("speed")){
            try {


                if(message.contains("frame=")){

                    String strFrames = message.substring(message.indexOf("frame=") + 6, message.indexOf("fps"));

                    Log.i("INFO", "message: " + message);
                    Log.i("INFO", "FRAMES TOTAL: " + this.totalFrames  + " Frame Atual: " + strFrames );


                    return  (int) (((float) Integer.valueOf(strFrames.trim()).intValue() / this.totalFrames) * 100);


                } else {


                    // Parsear quanto já foi convertido
                    List<String> timeList = new ArrayList<>();

                    int indexTempo = message.indexOf("time=");
                    String substr = message.substring(indexTempo + 5, indexTempo + 16);


                    String[] parts = substr.split(":");
                    timeList.add(parts[0]);
                    timeList.add(parts[1]);

                    parts = parts[2].split("\\.");
                    timeList.add(parts[0]);
                    timeList.add(parts[1]);




                    // The last part is hundredths of a second, hence the factor 10.
                    long current = TimeUnit.HOURS.toMillis(Long.parseLong(timeList.get(0)))
                            + TimeUnit.MINUTES.toMillis(Long.parseLong(timeList.get(1)))
                            + TimeUnit.SECONDS.toMillis(Long.parseLong(timeList.get(2)))
                            + (10 * Long.parseLong(timeList.get(3)));


                    progress =  (int) ((current / (float) totalDuration) *100);
                    Log.i("INFO", "message: " + message);
                    Log.i("INFO", "TEMPO TOTAL: " + totalDuration + "   CALCULO : " + progress + " current time: " + current);

                }

            } catch (Exception e) {
                Crashlytics.log("String FFMPEG: " + message);
                Crashlytics.logException(e);
                progress = -1;
            }
        }

        return progress;

    }

    private File getTempDir(){
        // The activity must still be alive, since a cleared weak reference would throw here.
        File tempDir = new File(activityRef.get().getCacheDir(), "temp/" + activityRef.get().getString(R.string.videos_temp_folder));
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }

        return tempDir;
    }

    ////////////////////////////////////////
    //AUDIO STUFF

    //adds the project's audio to the video, or finishes with the video alone when there is none
    void  prepareAudio(final File videoFile){


        // Without project audio the given file is reported as the result unchanged.
        if(this.project.getAudio() != null) {
            Log.i("INFO", "INICIANDO GERAÇÃO DE AUDIO");

            trimAudio(videoFile);

        } else {

            callback.onSuccess(videoFile);
        }
    }

    void fadeAudio(File videoFile, File audioFile) {


        String outputVideoFile = getTempDir() + "/videoAudio.mp4";
        // The old output is deleted first because these arguments carry no -y, so FFmpeg would not
        // overwrite it; loopAudio and trimAudio do the same.
        new File(outputVideoFile).delete();

        // Fade length: 20% of the clip for clips of at most 5 s, 2 s otherwise
        float fadeDuration = totalMs <= 5000 ? ((float)totalMs/1000) * 0.2f : 2;
        // For totalMs 4000 the fade is 0.8 s and the fade-out starts at 3.2 s; for 12000 it is 2 s
        // starting at 10 s.
        float fadeOutStart = ((float)totalMs/1000) - fadeDuration ;


        Log.i("INFO", "FADEOUT " + fadeOutStart);

        // Both files are inputs. -c:v copy keeps the video stream without re-encoding while the
        // audio filter fades in and out, and -shortest ends the output with the shorter input.
        String[] args = { "-i",  audioFile.getAbsolutePath(), "-i",videoFile.getAbsolutePath()
                ,"-af",
                "afade=in:st=0:d=" + fadeDuration + ",afade=out:st=" + fadeOutStart + ":d=" + fadeDuration
                ,"-c:v", "copy"
                ,"-shortest", outputVideoFile };

        ffmpeg.execute(args, new FadeAudioCallback(this, outputVideoFile));
    }


    //checks whether FFmpeg is available on this device
    public static boolean isAvailable (Context context){

        return FFmpeg.getInstance(context).isSupported();
    }


    final void clearTempDir(){

        File cacheDir = getTempDir();
        // File.delete only removes an empty directory, so this does nothing while files remain;
        // getTempDir has just created the folder if it was missing.
        cacheDir.delete();

    }





    ////////////////////////////////////////
    //VIDEO STUFF


    //repeats the trimmed audio enough times to cover the whole video
    final void loopAudio (File audioFile, File videoFile){

        // The clip length is getOffsetY() minus getOffsetX() and must be positive. numLoops rounds
        // totalMs over it up, so 12000 ms over a 5000 ms clip gives 2 plus 1 for the remainder,
        // i.e. 3 copies.
        Log.i("INFO","INICIANDO LOOP DO AUDIO");

        //durantion of project (sound) in milliseconds


        int projectSoundDurationMs = this.project.getOffsetY() - this.project.getOffsetX();

        // Get the audio path and extension
        String audioPath = Uri.fromFile(audioFile).getPath();


        // Number of loops
        int numLoops =  (int)(totalMs / (float)projectSoundDurationMs) + (  (totalMs % (float)projectSoundDurationMs) > 0 ? 1 : 0);

        Log.i("INFO", "TEMPO VIDEO: " + totalMs + "   TEMPO AUDIO: " + projectSoundDurationMs + "     LOOPS:" + numLoops);


        // The looped file keeps the input's extension, taken from the last dot, so the path must
        // contain one.
        String ext = audioPath.substring(audioPath.lastIndexOf("."));

        // Output audio
        String outputAudioPath = getTempDir() + "/audioLoop" +ext;
        new File(outputAudioPath).delete();

        // List with repetition of all the audio files
        String loopListFile = getTempDir() + "/listaAudios.txt";
        new File(loopListFile).delete();

        try {

            //create instances of File and FileWriter
            File sourceFile = new File(audioPath);
            String input_file = sourceFile.getAbsolutePath();


            // Each line of the concat list names the same file, one line per loop.
            FileWriter fstream = new FileWriter(loopListFile);
            int count = numLoops;

            while (count > 0) {
                fstream.append("file '" + input_file + "'\n");
                count--;
            }

            fstream.flush();
            fstream.close();

        }
        catch (IOException e)
        {
            Crashlytics.log("ERRO AO GERAR ARQUIVO .TXT DE LOOPs de AUDIOS");
            Crashlytics.logException(e);

            Log.i("INFOX", e.getMessage());
            e.printStackTrace();
            callback.onFailure();
            return;
        }

        // The concat demuxer reads the list, and -safe 0 lets it accept absolute paths. -acodec
        // copy joins without re-encoding, and -t caps the result at totalMs in seconds, e.g. 12.0.
        String[] args = {
                "-t", new Float(totalMs/1000f).toString(),
                "-f", "concat",
                "-safe", "0",
                "-i", loopListFile,
                "-acodec","copy",
                "-t", new Float(totalMs/1000f).toString(),

                outputAudioPath };

        ffmpeg.execute(args, new LoopAudioCallback(this, projectSoundDurationMs, numLoops, loopListFile, outputAudioPath, videoFile));
    }


    //concatenates the video with itself loopCount times
    private void loopVideo(File sourceFile){

        Log.i("INFO", "INICIANDO LOOP VIDEO");

        // Stream-copies loopCount concatenated copies into videoLoop.mp4; -y lets it overwrite an
        // earlier output.
        String inputFile = sourceFile.getAbsolutePath();
        String outputFile = getTempDir() + "/videoLoop.mp4";

        // List with repetition of all the video files
        String loopListFile = getTempDir() + "/listaVideos.txt";


        try {


            //create instances of File and FileWriter
            FileWriter fstream = new FileWriter(loopListFile);
            int count = this.loopCount;

            while (count > 0) {
                fstream.append("file '" + inputFile + "'\n");
                count--;
            }

            fstream.flush();
            fstream.close();

        }
        catch (IOException e)
        {
            Crashlytics.logException(e);
            Log.e("INFOX", e.getMessage());
            e.printStackTrace();
            callback.onFailure();
            return;
        }


        String[] args = {
                "-r", Integer.toString((int) this.frameRate),
                "-f", "concat",
                "-safe", "0",
                "-i", loopListFile,
                "-y",
                "-r", Integer.toString((int) this.frameRate),
                "-c","copy",

                outputFile };

       ffmpeg.execute(args, new LoopEncodeCallback(this, loopListFile, outputFile));
    }



    //////////////////////////
    //GIF STUFF

    //triggers gif creation
    private void createGif(File sourceFile){
        Log.i("INFO", "INICIANDO GIF");

        String inputFile = sourceFile.getAbsolutePath();
        String outputGifFile = getTempDir() + "/videoGerado.gif";

        // -loop 0 makes the GIF repeat forever, and -r 15 sets both the input reading rate and the
        // output rate.
        String[] args = {
                "-r", Integer.toString(15),
                "-i", inputFile,
                "-loop", "0",
                "-y",
                "-r", Integer.toString(15),
                   outputGifFile };


        ffmpeg.execute(args, new GifEncodeCallback(this, outputGifFile));
    }


    // If there is audio, trim it first
    private void trimAudio(File videoFile){

        Uri audioUri = project.getAudio().getUri();


        Log.i("INFO", "INICIANDO CORTE DO AUDIO");


        // Trim audio

        int startMs = this.project.getOffsetX();
        int endMs = this.project.getOffsetY();

        //Get path string from uri
        String audioPath = audioUri.getPath();


        // Output audio
        String outputAudioPath = getTempDir() + "/audioTrim.m4a";
        new File(outputAudioPath).delete();
        Log.i("INFO", "ENTRADA DE AUDIO: " + audioPath);
        Log.i("INFO", "SAIDA DE AUDIO: " +outputAudioPath);




        // -ss before -i seeks the input to the start offset and -t keeps endMs - startMs, so
        // offsets 2000 and 7000 give -ss 2.0 -t 5.0. The result is re-encoded as AAC.
        String[] audioArgs = {
                "-ss",
                String.valueOf(startMs/1000f),
                "-t",
                String.valueOf((endMs - startMs)/1000f),
                "-i",
                audioPath,
                "-c:a",
                "aac",


                outputAudioPath };

        ffmpeg.execute(audioArgs, new TrimAudioCallback(this, endMs, startMs, outputAudioPath, videoFile));
    }





    //////////////////////////
    //CONTROL STUFF


    //Encode video files from currently set source data file
    public void render(ExportCallback exportCallback)
    {
        this.callback = exportCallback;

        //FFmpeg not available
        if(!VideoExporter.isAvailable(activityRef.get())){

            exportCallback.onSuccess(this.sourceFile);
            return;
        }



    if(this.gifMode) {


            createGif(this.sourceFile);
        } else {

            loopVideo(this.sourceFile);
        }

    }


}
