/*
 * Turns a series of bitmaps into one MP4 file in one of two ways. With a codec info, it uses a
 * MediaCodec encoder that feeds a MediaMuxer. With a null codec info, it starts an ffmpeg process
 * and feeds it raw RGBA frames on standard input. Callers construct the encoder, call encodeFrame
 * once per frame in order, then call finish once. On the codec path each frame is converted to YUV
 * 4:2:0, stamped with a time from the frame count and fps, and followed by a drain of ready output
 * into the muxer. The code tells the two paths apart by whether ffmpeg is non-null.
 */
package com.talranix.eltara.core.controllers;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Encodes a sequence of bitmaps into an H.264 MP4 with the device's AVC encoder (MediaCodec +
 * MediaMuxer). Where the device lists no AVC encoder at all (listAvcEncoders hands back a null
 * entry), the frames go to Debian's ffmpeg (/usr/bin/ffmpeg, libx264) instead, so a real MP4 is
 * still written.
 */
public class MySequenceEncoder {

    private static final String MIME = "video/avc";
    /**
     * Poll timeout of 10 ms for output buffers; input waits use 100 times this, which is one
     * second.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Not final; the eltara.ffmpeg system property overrides it, and it is read only when the
     * ffmpeg process is started.
     */
    static String ffmpegPath = System.getProperty("eltara.ffmpeg", "/usr/bin/ffmpeg");

    private final File outputFile;
    private final int width;
    private final int height;
    private final float fps;
    private final int durationMs;
    /**
     * Frames submitted so far; it sets each frame's presentation time and the end-of-stream time.
     */
    private int frameIndex = 0;

    /**
     * codec and muxer stay null on the ffmpeg path, and ffmpeg stays null on the codec path.
     */
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int colorFormat;
    /**
     * Set when the encoder first reports its output format; -1 before that.
     */
    private int trackIndex = -1;
    /**
     * Guards sample writes and muxer.stop, since MediaMuxer takes samples only after start and
     * throws if stopped without having started.
     */
    private boolean muxerStarted = false;
    /**
     * Reused by every drain; dequeueOutputBuffer fills it with the offset, size, time and flags of
     * each output buffer.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private Process ffmpeg;
    private OutputStream ffmpegInput;

    /** Thrown when the encoder gives no input or output buffer in time; the caller tries the next codec. */
    public static class MyEncodeBufferException extends Exception {
        public MyEncodeBufferException(String message) {
            super(message);
        }
    }

    /**
     * The AVC encoders of the device, hardware ones or software ones. When the device has none at
     * all, the software list holds a single null entry: no device encoder, the frames go to ffmpeg.
     */
    public static ArrayList<MediaCodecInfo> listAvcEncoders(boolean hardware) {
        ArrayList<MediaCodecInfo> result = new ArrayList<>();
        boolean any = false;
        // Only encoders whose supported types include video/avc, compared without case, count; the
        // break keeps a codec that lists the type twice from being added twice.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(MIME)) {
                    // Set even when the encoder belongs in the other list, so the null entry
                    // appears only when the device has no AVC encoder at all.
                    any = true;
                    if (isHardware(info) == hardware) result.add(info);
                    break;
                }
            }
        }
        // The null entry goes only into the software list, and a caller that constructs with it
        // takes the ffmpeg path.
        if (!any && !hardware) result.add(null);
        return result;
    }

    private static boolean isHardware(MediaCodecInfo info) {
        // API 29 and later report this directly; earlier, a codec counts as hardware unless its
        // lowercased name starts with omx.google. or c2.android., or contains sw.
        if (Build.VERSION.SDK_INT >= 29) return info.isHardwareAccelerated();
        String name = info.getName().toLowerCase();
        return !(name.startsWith("omx.google.") || name.startsWith("c2.android.") || name.contains("sw"));
    }

    public MySequenceEncoder(File outputFile, int width, int height, float fps, int durationMs, MediaCodecInfo codecInfo) throws IOException {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.durationMs = durationMs;
        // A null codec info selects ffmpeg, and no MediaCodec, muxer or color format is set up.
        if (codecInfo == null) {
            startFfmpeg();
            return;
        }

        // Chosen before the codec is created, so a device with no usable YUV 4:2:0 format fails
        // here with nothing to release.
        colorFormat = pickColorFormat(codecInfo.getCapabilitiesForType(MIME));
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // Four bits per pixel with a 1 Mbit/s floor: 640x480 gives 1,228,800, while 320x240 gives
        // 307,200 and is raised to 1,000,000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1000000, width * height * 4));
        format.setFloat(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        codec = MediaCodec.createByCodecName(codecInfo.getName());
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (RuntimeException | IOException e) {
            codec.release();
            throw e;
        }
    }

    private static int pickColorFormat(MediaCodecInfo.CodecCapabilities caps) throws IOException {
        int found = -1;
        // Flexible YUV is returned as soon as it is seen; otherwise the last semi-planar or planar
        // entry in the list wins.
        for (int f : caps.colorFormats) {
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) return f;
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                    || f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) found = f;
        }
        if (found == -1) throw new IOException("no YUV420 input format");
        return found;
    }

    private void startFfmpeg() throws IOException {
        String size = width + "x" + height;
        String rate = Float.toString(fps);
        // Reads raw RGBA frames of the given size and rate from stdin and encodes them with
        // libx264 to yuv420p. Odd sizes are padded up to even because yuv420p halves both
        // dimensions, so 101x75 becomes 102x76. -y overwrites an existing output.
        ProcessBuilder pb = new ProcessBuilder(ffmpegPath, "-y", "-loglevel", "error",
                "-f", "rawvideo", "-pix_fmt", "rgba", "-s", size, "-r", rate, "-i", "-",
                "-vf", "pad=ceil(iw/2)*2:ceil(ih/2)*2", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-r", rate, outputFile.getAbsolutePath());
        // stderr is merged into stdout and both are appended to a .log file beside the output;
        // finish deletes that log only after a zero exit code.
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(outputFile.getPath() + ".log")));
        ffmpeg = pb.start();
        ffmpegInput = ffmpeg.getOutputStream();
    }

    public void encodeFrame(Bitmap frame) throws IOException, MyEncodeBufferException {
        // Frames of another size are scaled with filtering, so each frame fills exactly
        // width*height pixels.
        if (frame.getWidth() != width || frame.getHeight() != height)
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);

        if (ffmpeg != null) {
            // Reorders each ARGB int into R, G, B, A bytes for the rgba input: 0x80FF4020 becomes
            // FF 40 20 80.
            byte[] rgba = new byte[argb.length * 4];
            for (int i = 0, j = 0; i < argb.length; i++) {
                int c = argb[i];
                rgba[j++] = (byte) (c >> 16);
                rgba[j++] = (byte) (c >> 8);
                rgba[j++] = (byte) c;
                rgba[j++] = (byte) (c >>> 24);
            }
            ffmpegInput.write(rgba);
            frameIndex++;
            return;
        }

        // Waits up to one second for an input buffer; on timeout the exception tells the caller to
        // move on to another codec.
        int index = codec.dequeueInputBuffer(TIMEOUT_US * 100);
        if (index < 0) throw new MyEncodeBufferException("no input buffer for frame " + frameIndex);
        // Microseconds from the frame count: frame 3 at 30 fps gives 3,000,000 / 30 = 100,000. The
        // product is formed as a long before the float division.
        long ptsUs = (long) (frameIndex * 1000000L / fps);
        // Flexible YUV is written through the Image planes so the codec's strides are honoured;
        // the queued size is the nominal 4:2:0 size of 1.5 bytes per pixel.
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
            Image image = codec.getInputImage(index);
            if (image == null) throw new MyEncodeBufferException("no input image");
            writeImage(argb, image);
            codec.queueInputBuffer(index, 0, width * height * 3 / 2, ptsUs, 0);
        } else {
            ByteBuffer buffer = codec.getInputBuffer(index);
            // Other formats get a packed array, planar or with interleaved U/V, which is checked
            // against the buffer capacity before copying.
            byte[] yuv = toYuv420(argb, colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            if (buffer == null || buffer.capacity() < yuv.length) throw new MyEncodeBufferException("input buffer too small");
            buffer.clear();
            buffer.put(yuv);
            codec.queueInputBuffer(index, 0, yuv.length, ptsUs, 0);
        }
        frameIndex++;
        // A non-blocking drain after each frame moves ready output into the muxer, so the
        // encoder's output buffers are handed back as it goes.
        drain(false);
    }

    public void finish() throws IOException, MyEncodeBufferException {
        if (ffmpeg != null) {
            // Closing stdin ends ffmpeg's input so it can flush and exit; waitFor then returns its
            // exit code.
            ffmpegInput.close();
            try {
                if (ffmpeg.waitFor() != 0) throw new IOException("ffmpeg failed, see " + outputFile.getPath() + ".log");
            } catch (InterruptedException e) {
                ffmpeg.destroy();
                throw new IOException(e);
            }
            new File(outputFile.getPath() + ".log").delete();
            return;
        }
        try {
            // End of stream is an empty input buffer with the EOS flag, timed one frame after the
            // last: after 90 frames at 30 fps, that is 3,000,000 us.
            int index = codec.dequeueInputBuffer(TIMEOUT_US * 100);
            if (index < 0) throw new MyEncodeBufferException("no input buffer for end of stream");
            codec.queueInputBuffer(index, 0, 0, (long) (frameIndex * 1000000L / fps), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        } finally {
            codec.stop();
            codec.release();
            if (muxerStarted) muxer.stop();
            muxer.release();
        }
    }

    private void drain(boolean endOfStream) throws MyEncodeBufferException {
        // Counts empty polls only while waiting for end of stream: 500 polls of 10 ms allow about
        // five seconds.
        int tries = 0;
        // Loops until no output is ready mid-stream, or until the buffer flagged end of stream is
        // handled; other negative indices simply poll again.
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return;
                if (++tries > 500) throw new MyEncodeBufferException("encoder gave no end of stream");
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer track is created from the encoder's reported format, and only then can
                // the muxer start.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // Codec-config data is not written as a sample, since it already reaches the muxer
                // through the output format.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) bufferInfo.size = 0;
                if (bufferInfo.size > 0 && data != null) {
                    if (!muxerStarted) throw new MyEncodeBufferException("output before format");
                    // Position and limit frame exactly the valid bytes for writeSampleData.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every output buffer is returned to the codec, whether written or not.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    // BT.601 limited range, as the encoders expect.
    private static int y(int c) { return ((66 * ((c >> 16) & 0xff) + 129 * ((c >> 8) & 0xff) + 25 * (c & 0xff) + 128) >> 8) + 16; }
    /**
     * For any gray (R=G=B) the U and V weights sum to 0, so both give 128. Y runs from 16 for
     * black to 235 for white: (220*255+128)>>8 = 219, plus 16.
     */
    private static int u(int c) { return ((-38 * ((c >> 16) & 0xff) - 74 * ((c >> 8) & 0xff) + 112 * (c & 0xff) + 128) >> 8) + 128; }
    private static int v(int c) { return ((112 * ((c >> 16) & 0xff) - 94 * ((c >> 8) & 0xff) - 18 * (c & 0xff) + 128) >> 8) + 128; }

    private byte[] toYuv420(int[] argb, boolean semiPlanar) {
        // Y bytes come first, then a quarter-size area each for U and V. For 4x2 that is 8 + 2 + 2
        // = 12 bytes, with planar U starting at 8 and V at 10.
        int frameSize = width * height;
        byte[] yuv = new byte[frameSize * 3 / 2];
        int uIndex = frameSize;
        int vIndex = frameSize + frameSize / 4;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = argb[row * width + col];
                yuv[row * width + col] = (byte) y(c);
                // Chroma is taken from the top-left pixel of each 2x2 block, not averaged.
                if ((row & 1) == 0 && (col & 1) == 0) {
                    // Semi-planar interleaves U then V from frameSize onward; planar fills a whole
                    // U plane, then a V plane.
                    if (semiPlanar) {
                        yuv[uIndex++] = (byte) u(c);
                        yuv[uIndex++] = (byte) v(c);
                    } else {
                        yuv[uIndex++] = (byte) u(c);
                        yuv[vIndex++] = (byte) v(c);
                    }
                }
            }
        }
        return yuv;
    }

    private void writeImage(int[] argb, Image image) {
        Image.Plane[] planes = image.getPlanes();
        // Planes 0, 1 and 2 are Y, U and V; the chroma planes use shift 1, halving both dimensions
        // and sampling each 2x2 block's top-left pixel.
        for (int p = 0; p < 3; p++) {
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            int shift = p == 0 ? 0 : 1;
            for (int row = 0; row < (height >> shift); row++) {
                for (int col = 0; col < (width >> shift); col++) {
                    int c = argb[(row << shift) * width + (col << shift)];
                    int value = p == 0 ? y(c) : p == 1 ? u(c) : v(c);
                    // The absolute put at row*rowStride + col*pixelStride covers both pixel stride
                    // 1 and interleaved chroma with stride 2, and leaves the buffer position
                    // unchanged.
                    buffer.put(row * rowStride + col * pixelStride, (byte) value);
                }
            }
        }
    }
}
