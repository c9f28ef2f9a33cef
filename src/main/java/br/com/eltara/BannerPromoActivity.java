package br.com.eltara;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.eltara.util.AppUtils;
import br.com.eltara.util.PrefsUtils;

import java.io.File;
import java.util.Date;

/**
 * Full-screen promo banner read from a local file path in EXTRA_IMAGE_URL; a click opens
 * EXTRA_LINK, while the close button and background dismiss it.
 */
public class BannerPromoActivity extends AppCompatActivity {

	public static String EXTRA_IMAGE_URL="INTENT_IMAGE_URL";
	public static String EXTRA_LINK = "INTENT_LINK";
	private ImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("INFO:", "ABRINDO BANNER PROMO");

		setContentView(R.layout.activity_banner_promo); //define o xml de layout

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();

		String imgUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
		String linkUrl = intent.getStringExtra(EXTRA_LINK);

		//Trata a exibição da imagem
		bannerImage = findViewById(R.id.imageBannerPromo);
		// Any earlier listener is removed so no click works while the image is still being set up.
		bannerImage.setOnClickListener(null);

		// With a null or blank path the banner shows without an image, but it still gets listeners
		// and the date is still saved.
		if(imgUrl!=null && !imgUrl.trim().isEmpty()){
			try{

				File f = new File(imgUrl);
				// A missing file closes the activity before the date is saved, so the banner can
				// show again later.
				if(f.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;

					Bitmap b = BitmapFactory.decodeFile(imgUrl, options);

					//Setando imagem e organizando tamanhar de tela
					bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					bannerImage.setImageBitmap(b);

					// Get the current size of the view
					ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
					float ratio;
					// In portrait the width is 4/5 of the screen and the height follows the
					// image's aspect ratio. For example, a 1080 screen gives 864 wide, and an
					// image of 2:1 height to width becomes 1728 tall.
					if (AppUtils.getScreenWidth() < AppUtils.getScreenHeight()) {
						ratio = (float) b.getHeight() / b.getWidth();
						params.width = AppUtils.getScreenWidth() - (AppUtils.getScreenWidth() / 5);
						params.height = (int) (params.width * ratio);
					} else {
						// In landscape the height is 4/5 of the screen and the width follows the
						// aspect ratio.
						ratio = (float) b.getWidth() / b.getHeight();
						params.height = AppUtils.getScreenHeight() - (AppUtils.getScreenHeight() / 5);
						params.width = (int) (params.height * ratio);
					}



					Log.i("INFO", "W: " + params.width + " H: " + params.height);

					// Set the new size back into the ImageView
					bannerImage.setLayoutParams(params);

				} else{

					finish();
					return;

				}

			}catch(Exception e){
				Log.i("INFO:", "ERRO NA ACTIVITY BANNER: "+e.getMessage());
				finish();
				return;
			}
		}


		//Trata el click en la imagen con el link recibido
		BannerLinkClickListener clkLink = new BannerLinkClickListener(this, linkUrl);
		bannerImage.setOnClickListener(clkLink);

		//Procede com el tratamiento del boton cerrar!!!
		ImageButton btClose = findViewById(R.id.btCloseBannerPromo);
		btClose.setOnClickListener(new BannerCloseClickListener(this));

		//evento de click en el fondo de la pantalla.
		LinearLayout fundo = findViewById(R.id.fundoBannerPromo);
		fundo.setOnClickListener(new BannerPromoCloseListener(this));

		//Salva la fecha del ultimo banner en las preferencias
		PrefsUtils.setLastPromoBannerDate(this, new Date());


	}



}
