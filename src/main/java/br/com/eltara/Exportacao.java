/*
 * Bundles a Projeto with the Uri of its overlay bitmap so that both can travel in an Intent as a
 * Parcelable. The Context constructor writes the overlay to the images folder under the project's
 * creation time plus "_mask". The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them, project first and then the mask Uri.
 */
package br.com.eltara;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.media.BitmapDecoder;

import com.talranix.eltara.core.beans.Projeto;

class Exportacao implements Parcelable {

    private Projeto project;
    private Uri maskUri;

    public Exportacao(Parcel in) {
        this.project = in.readParcelable(Projeto.class.getClassLoader());
        this.maskUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public Exportacao(Projeto projeto, Context context) {
        this.project = projeto;
        if (projeto.getOverlayBitmap() != null) {
            try {
                this.maskUri = BitmapDecoder.saveBitmap(context, projeto.getOverlayBitmap(), projeto.getCreatedAt() + "_mask", context.getResources().getString(R.string.images_folder));
            } catch (Exception e) {
                this.maskUri = null;
            }
        }
    }

    public Projeto getProjeto() {
        return project;
    }

    public Uri getMaskUri() {
        return maskUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(project, flags);
        dest.writeParcelable(maskUri, flags);
    }

    /**
     * getParcelableArrayListExtra depends on this creator to rebuild each Exportacao from the
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Exportacao createFromParcel(Parcel in) {
            return new Exportacao(in);
        }

        public Exportacao[] newArray(int size) {
            return new Exportacao[size];
        }
    };
}
