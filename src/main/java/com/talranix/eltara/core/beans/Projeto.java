/*
 * Holds one editing project: a source image and its decoded bitmaps, the crop and aspect mode, a
 * canvas width and duration kept in fixed ranges, optional audio with an offset, and live lists of
 * points, overlays and texts. Bitmaps are decoded from the source path, either sampled toward a
 * target size or at full resolution. Each decode passes through setBitmap, which derives the scale
 * and a default crop. prepareOverlays deletes cached video folders that no overlay uses, starts
 * conversions for video overlays whose folder is empty, and tracks readiness in a progress array
 * it shares with the conversion listeners. The parcel form carries settings, audio and points, but
 * not overlays, texts or bitmaps.
 */
package com.talranix.eltara.core.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import app.media.BitmapDecoder;
import app.media.FfmpegConverter;
import app.overlay.listener.OverlayListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Projeto implements IBean {
    /**
     * Aspect modes are stored as their int value in modeIndex. fromValue scans every mode and maps
     * any unmatched number to UNKNOWN.
     */
    public enum Mode {
        MODO_LIVRE(0),
        MODO_QUADRADO(1),
        MODO_ORIGINAL(2),
        MODO_16_9(3),
        MODO_4_3(4),
        MODO_FACEBOOK_HEADER(5),
        UNKNOWN(-1);

        public int value;

        Mode(int value) {
            this.value = value;
        }

        public static Mode fromValue(int value) {
            for (Mode item : Mode.values()) {
                if (item.value == value)
                    return item;
            }

            return UNKNOWN;

        }
    }

    /**
     * setCanvasWidth clamps the canvas width to these bounds.
     */
    public static int minSize = 480;
    public static int maxSize = 1280;
    private String label;
    private String note;
    private String tag;
    private long createdAt;
    /**
     * The longest bitmap side divided by 800, set in setBitmap. It stays 0 until a non-null bitmap
     * is set.
     */
    private float scale;
    private int duration;
    private Uri sourceUri;
    private Rect cropRect;
    private int modeIndex;
    private Bitmap bitmap;
    private Bitmap overlayBitmap;
    private int canvasWidth;
    private Audio audio;
    private boolean ratioLocked;
    /**
     * The source image size, read lazily by loadDimensions; 0 means it has not been read yet.
     */
    private int width;
    private int height;
    /**
     * Set through setOffset: offsetX holds a start position clamped at 0, and offsetY holds the
     * given duration.
     */
    private int offsetX;
    private int offsetY;
    private boolean cloudSynchronized;

    /**
     * Copy-on-write lists, so iterations work on a snapshot while items are added or removed. The
     * getters return these live lists.
     */
    private List<Ponto> points;
    private List<OverlayProjeto> overlays;
    private List<TextoProjeto> texts;

    public Projeto(long createdAt, String note, String label, Bitmap bitmap,
                   Uri sourceUri, int uiWidth, int duration) {
        this.modeIndex = Mode.MODO_LIVRE.value;
        this.ratioLocked = false;
        this.width = 0;
        this.height = 0;
        this.points = new CopyOnWriteArrayList<>();
        this.overlays = new CopyOnWriteArrayList<>();
        this.texts = new CopyOnWriteArrayList<>();
        this.createdAt = createdAt;
        this.label = label;
        this.note = note;
        // A null bitmap is allowed here and leaves the scale at 0 and the crop unset.
        if (bitmap != null) {
            setBitmap(bitmap);
        }
        this.sourceUri = sourceUri;
        // Width and duration go through their setters, so out-of-range values are clamped.
        setCanvasWidth(uiWidth);
        setDuration(duration);
    }

    public Projeto(Parcel in) {
        this.modeIndex = Mode.MODO_LIVRE.value;
        this.ratioLocked = false;
        this.width = 0;
        this.height = 0;
        this.points = new CopyOnWriteArrayList<>();
        this.overlays = new CopyOnWriteArrayList<>();
        this.texts = new CopyOnWriteArrayList<>();

        // Reads in exactly the order writeToParcel writes. Overlays, texts, bitmaps, the scale and
        // the cached dimensions are not in the parcel, so they come back empty or zero.
        this.createdAt = in.readLong();
        this.tag = in.readString();
        this.ratioLocked = (in.readInt() == 1);
        this.label = in.readString();
        this.sourceUri = Uri.parse(in.readString());
        this.canvasWidth = in.readInt();
        this.duration = in.readInt();

        this.cropRect = new Rect();
        this.cropRect.left = in.readInt();
        this.cropRect.top = in.readInt();
        this.cropRect.right = in.readInt();
        this.cropRect.bottom = in.readInt();
        this.modeIndex = in.readInt();

        this.audio = in.readParcelable(Audio.class.getClassLoader());
        this.offsetX = in.readInt();
        this.offsetY = in.readInt();
        this.note = in.readString();
        // Points are read into the fresh list, each one rebuilt through the Ponto class loader.
        in.readList(this.points, Ponto.class.getClassLoader());
    }


    public Projeto(String note, String label, Bitmap bitmap,
                   Uri sourceUri) {
        this.modeIndex = Mode.MODO_LIVRE.value;
        this.ratioLocked = false;
        this.width = 0;
        this.height = 0;
        this.points = new CopyOnWriteArrayList<>();
        this.overlays = new CopyOnWriteArrayList<>();
        this.texts = new CopyOnWriteArrayList<>();
        this.label = label;
        this.note = note;
        setBitmap(bitmap);
        this.sourceUri = sourceUri;
        setDuration(5500);
        // The bitmap must be non-null here. The canvas width starts at its longest side and is
        // clamped, so a 3000x2000 image gives 1280.
        setCanvasWidth(Math.max(bitmap.getHeight(), bitmap.getWidth()));
    }

    /**
     * Returns the smallest value, but never more than 100 because the search starts there. For
     * example, {100, 40} gives 40, and an empty array gives 100. prepareOverlays treats a result
     * of 100 as every slot being done.
     */
    int minValue(int[] values) {
        int min = 100;
        for (int value : values) {
            if (value < min)
                min = value;
        }
        return min;
    }

    // Deletes cached video overlay folders that no overlay of this project uses
    private void cleanOrphanFiles(Context context) {
        File libDir = new File(context.getCacheDir(), Overlay.libraryFolder + "/");
        if (!libDir.exists())
            return;
        // Only folders that pass DirectoryFilter are candidates for removal.
        File[] filesOnDisk = libDir.listFiles(new DirectoryFilter(this));
        List<OverlayProjeto> overlays = getOverlays();
        for (File dir : filesOnDisk) {
            boolean foundInList = false;
            for (OverlayProjeto overlayToDraw : overlays) {
                Overlay overlay = overlayToDraw.getOverlay();
                // Only video overlays protect a folder; a folder that matches none of their
                // ZIP_MAIN folders is deleted.
                if (overlay.getType() == Overlay.OverlayType.Video) {
                    File f = Overlay.resolveFolder(context, overlay.getFolderName(), Overlay.OverlayFolder.ZIP_MAIN);
                    if (dir.equals(f)) {
                        foundInList = true;
                        break;
                    }
                }
            }
            if (!foundInList) {
                // The files go first because File.delete cannot remove a directory that still has
                // entries.
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                dir.delete();
            }
        }
    }

    /**
     * Reads the source size without decoding pixels, and only while width is still 0. A failure is
     * swallowed and leaves width at 0, so the next getWidth or getHeight call tries again.
     */
    private void loadDimensions() {
        if (width == 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(new File(sourceUri.getPath()));
                BitmapFactory.decodeStream(fis, null, opts);
                fis.close();
                width = opts.outWidth;
                height = opts.outHeight;
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The references are cleared after recycling, so getBitmap and getOverlayBitmap return null
     * until a later decode.
     */
    public void recycleBitmaps() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        if (this.overlayBitmap != null && !this.overlayBitmap.isRecycled()) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
        }
        System.gc();
    }

    public void setOffset(int startPos, int duration) {
        // A negative start becomes 0.
        this.offsetX = startPos < 0 ? 0 : startPos;
        this.offsetY = duration;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Synchronized on the project, so this method, removePoints and removePoint run one at a time.
     */
    public synchronized void prepareOverlays(Context context, OverlayListener listener) {
        cleanOrphanFiles(context);
        List<OverlayProjeto> overlaysToDraw = getOverlays();
        // With no overlays there is nothing to wait for, so the listener completes at once.
        if (overlaysToDraw.size() == 0) {
            listener.onComplete();
            return;
        }
        // One progress slot per overlay, each starting at 0.
        int[] progress = new int[overlaysToDraw.size()];
        int i = 0;
        for (OverlayProjeto overlayToDraw : overlaysToDraw) {
            Integer index = i;
            Overlay overlay = overlayToDraw.getOverlay();
            File outputFolder = overlay.getFolder(context, Overlay.OverlayFolder.ZIP_MAIN);
            // A video overlay with an empty output folder gets a conversion. The conversion
            // receives the shared progress array and this overlay's slot.
            if (overlay.getType() == Overlay.OverlayType.Video && outputFolder.listFiles().length == 0) {
                ExportProgressListener conversionListener = new ExportProgressListener(this, progress, index, listener, overlay);
                File inputFile = new File(overlay.getThumbUri().getPath());
                FfmpegConverter converter = new FfmpegConverter(context, inputFile, outputFolder,
                        overlay.getLayer(), overlay.getDuration(), conversionListener);
                converter.convert();
            } else {
                // Locks the array it shares with the conversion listeners. With three ready
                // overlays the slots go {100,0,0}, {100,100,0}, then {100,100,100}, and only that
                // last step calls onComplete.
                synchronized (progress) {
                    progress[index] = 100;
                    if (minValue(progress) == 100) {
                        listener.onComplete();
                    }
                }
            }
            i++;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            // The scale is the longest side over 800, so a 1600x900 bitmap gives 2.0.
            int dimension = this.bitmap.getWidth() > this.bitmap.getHeight() ?
                    this.bitmap.getWidth() : this.bitmap.getHeight();
            scale = dimension / 800f;
            // An existing crop is kept unless it is missing or has a zero right or bottom edge. In
            // that case it is reset to cover the whole bitmap.
            if (cropRect == null || cropRect.bottom == 0 || cropRect.right == 0)
                setCropRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    public void setCloudSynchronized(boolean cloudSynchronized) {
        this.cloudSynchronized = cloudSynchronized;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
        // New audio resets the start to 0 and the stored length to the audio's duration, or to 0
        // when there is no audio.
        setOffset(0, (audio == null ? 0 : audio.getDuration()));
    }

    public void addPoint(Ponto pNovo) {
        this.points.add(pNovo);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public synchronized void removePoints(List<Ponto> removidos) {
        if (removidos != null && removidos.size() > 0) {
            // removeAll compares with Ponto.equals, so any point at the same position or sharing a
            // nonzero index is removed as well.
            this.points.removeAll(removidos);
        }
    }

    public void setRatioLocked(boolean ratioLocked) {
        this.ratioLocked = ratioLocked;
    }

    public boolean decodeScaled(int cropSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(new File(sourceUri.getPath()));
            BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
            // The target cannot exceed the longest side, and percent then scales both sides. For
            // example, 4000x3000 with cropSize 1000 gives 0.25 and a 1000x750 target.
            cropSize = Math.min(cropSize, (opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight));
            float percent = opts.outWidth > opts.outHeight ? (float) cropSize / opts.outWidth : (float) cropSize / opts.outHeight;
            opts.inSampleSize = BitmapDecoder.computeSampleSize(opts, (int) (opts.outWidth * percent), (int) (opts.outHeight * percent));
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inJustDecodeBounds = false;
            opts.inMutable = true;
            // The second pass decodes the pixels, using the sample size, into a mutable ARGB_8888
            // bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(sourceUri.getPath(), opts);
            if (bitmap != null) {
                setBitmap(bitmap);
            } else {
                // On a failed decode or any exception, the current bitmap stays as it was and
                // false is returned.
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public Audio getAudio() {
        return this.audio;
    }

    public void setModeIndex(int modeIndex) {
        this.modeIndex = modeIndex;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    public synchronized void removePoint(Ponto pToRemove) {
        if(pToRemove != null) {
            // Wrapping the point in a list makes removal use the same equals-based matching as
            // removePoints.
            List<Ponto> removidos = new CopyOnWriteArrayList<>();
            removidos.add(pToRemove);
            this.points.removeAll(removidos);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOverlays(List<OverlayProjeto> overlays) {
        // The contents are copied into the existing list, so lists already returned by getOverlays
        // see the change.
        this.overlays.clear();
        this.overlays.addAll(overlays);
    }

    public String getTag() {
        return this.tag;
    }

    public void setCanvasWidth(int canvasWidth) {
        // Clamped to [minSize, maxSize], so 300 becomes 480 and 2000 becomes 1280.
        if (canvasWidth < minSize) {
            this.canvasWidth = minSize;
        } else if (canvasWidth > maxSize) {
            this.canvasWidth = maxSize;
        } else {
            this.canvasWidth = canvasWidth;
        }
    }

    public void updatePoint(Ponto pato) {
        // indexOf uses Ponto.equals, so the match is found by position or by nonzero index, and an
        // unmatched point is ignored. The stored entry is a copy scaled by getScale; for example,
        // scale 2 turns (10,5) into (20,10).
        int idx = this.points.indexOf(pato);
        if (idx >= 0) {
            this.points.set(idx, pato.scaled(getScale()));
        }
    }

    public void setTexts(List<TextoProjeto> texts) {
        this.texts.clear();
        this.texts.addAll(texts);
    }

    public Rect getCropRect() {
        return this.cropRect;
    }

    public void setDuration(int duration) {
        // Clamped to 1000..10000, so 500 becomes 1000 and 12000 becomes 10000.
        if (duration < 1000) {
            this.duration = 1000;
        } else if (duration > 10000) {
            this.duration = 10000;
        } else {
            this.duration = duration;
        }
    }

    /**
     * A raw list whose elements are added as they are, and which the rest of the class reads as
     * Ponto.
     */
    public void setPoints(List pointsToPlay) {
        this.points.clear();
        this.points.addAll(pointsToPlay);

    }


    @Override
    public int describeContents() {
        return 0;
    }

    public Mode getMode() {
        return Mode.fromValue(this.modeIndex);
    }

    public int getHeight() {
        // Height and width trigger the lazy size read from the source file.
        loadDimensions();
        return this.height;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public List<OverlayProjeto> getOverlays() {
        return this.overlays;
    }

    public List<Ponto> getPoints() {
        return this.points;
    }

    public List<TextoProjeto> getTexts() {
        return this.texts;
    }

    public Bitmap getOverlayBitmap() {
        return this.overlayBitmap;
    }

    public byte[] getSnapshotBytes() {
        // Null when there is no overlay bitmap; otherwise BitmapDecoder converts it to bytes.
        if (overlayBitmap != null) {
            byte[] result = BitmapDecoder.toBytes(this.overlayBitmap, 0);
            return result;
        } else {
            return null;
        }
    }

    public float getScale() {
        return this.scale;
    }

    public int getCanvasWidth() {
        return this.canvasWidth;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getLabel() {
        return this.label;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public Uri getSourceUri() {
        return this.sourceUri;
    }

    public String getNote() {
        return this.note;
    }

    public int getWidth() {
        loadDimensions();
        return this.width;
    }

    /**
     * Decodes the source at full size without sampling and passes it through setBitmap. A false
     * result means nothing changed.
     */
    public boolean loadFullBitmap() {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(sourceUri.getPath(), opts);
            if (bitmap != null) {
                setBitmap(bitmap);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
// ------ Parcelable seção ------

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor. sourceUri must be non-null here, since its
        // string form is written.
        out.writeLong(this.createdAt);
        out.writeString(this.tag);
        out.writeInt(this.ratioLocked ? 1 : 0);
        out.writeString(this.label);
        out.writeString(this.sourceUri.toString());
        out.writeInt(this.canvasWidth);
        out.writeInt(this.duration);
        // A missing crop is written as zeros, which setBitmap later treats as unset and replaces
        // with the full bitmap.
        Rect crop = this.cropRect != null ? this.cropRect : new Rect();
        out.writeInt(crop.left);
        out.writeInt(crop.top);
        out.writeInt(crop.right);
        out.writeInt(crop.bottom);
        out.writeInt(this.modeIndex);
        out.writeParcelable(this.audio, flags);
        out.writeInt(this.offsetX);
        out.writeInt(this.offsetY);
        out.writeString(this.note);
        // Points are the only list written; overlays and texts are not parceled.
        out.writeList(this.points);
    }

    public static final Parcelable.Creator CREATOR = new ProjetoCreator();


}
