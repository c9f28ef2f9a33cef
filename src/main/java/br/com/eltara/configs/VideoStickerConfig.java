/*
 * Video sticker settings: a folder location, start, end and duration values, and a frame count,
 * identified by a random UUID created at construction. Equality and hash use only that UUID, so
 * separate instances holding the same values are never equal. The string form shows only the
 * folder and the identifier.
 */
package br.com.eltara.configs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.UUID;

public class VideoStickerConfig implements StickerConfig {

    /**
     * Exposed through getIdentifierId, so callers can match a config by identity rather than by
     * its values.
     */
    private final String identifierId = UUID.randomUUID().toString();
    private float startTime;
    private float endTime;
    private String urlFolder;
    private float duration;
    private int frameCount;

    /**
     * Values are stored as given with no range check. Nothing here ties duration or frameCount to
     * startTime and endTime.
     */
    public VideoStickerConfig(String urlFolder, float startTime, float endTime, float duration, int frameCount) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.urlFolder = urlFolder;
        this.duration = duration;
        this.frameCount = frameCount;
    }

    public float getDuration() {
        return duration;
    }

    public float getEndTime() {
        return endTime;
    }

    public String getIdentifierId() {
        return identifierId;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getUrlFolder() {
        return urlFolder;
    }

    public float getStartTime() {
        return startTime;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj != null && VideoStickerConfig.class == obj.getClass()) {
            VideoStickerConfig p = (VideoStickerConfig) obj;
            return identifierId.equals(p.identifierId);
        }
        return false;
    }

    @NonNull
    @Override
    public StickerType getType() {
        return StickerType.VIDEO;
    }

    @Override
    public int hashCode() {
        return identifierId.hashCode();
    }

    @Override
    public String toString() {
        return "VideoStickerConfig{" +
                "urlFolder='" + urlFolder + '\'' +
                ", identifierId='" + identifierId + '\'' +
                '}';
    }

}
