/*
 * Shows the image whose file path arrives in the "path1" extra, with an optional banner ad.
 * Tapping the done layout passes the same path to Save under the "pathh" key and requests an
 * interstitial ad that shows itself once it loads. Pressing back deletes the file at that path, so
 * backing out discards the image while continuing keeps it for Save.
 */
package com.Example.dslr.bokeh.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.editephotopro.alqaisi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Autoblur extends AppCompatActivity {

    /**
     * The activity itself, captured when the instance is built; loadBannerAd creates its AdView
     * with it.
     */
    Context activityContext = Autoblur.this;

    /**
     * Set once in onCreate and read by the done handler and onBackPressed, so both act on the file
     * that was shown.
     */
    String imagePath;
    LinearLayout doneLayout;
    Bitmap bitmap;
    private ImageView mainImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why the window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_autobluractivity);

        // The banner is requested only when AdGate.shouldShowAds returns true; otherwise the
        // banner container stays as the layout declares it.
        if(AdGate.shouldShowAds(getBaseContext()))
        {
            RelativeLayout adContainerView = findViewById(R.id.banner);
            loadBannerAd(adContainerView, activityContext);
        }

        doneLayout = findViewById(R.id.donelayout);

        mainImageView = findViewById(R.id.mainImageView);

        Intent intent = getIntent();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        imagePath = intent.getStringExtra("path1");
        // decodeFile returns null when the file is missing or is not a decodable image, and the
        // view then shows no bitmap.
        bitmap = BitmapFactory.decodeFile(imagePath);
        mainImageView.setImageBitmap(bitmap);


        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Autoblur.this, Save.class);
                intent.putExtra("pathh", imagePath);


                // Save is started first; the interstitial is only requested here and is shown
                // later from its own load callback.
                startActivity(intent);

                loadInterstitialAd(Autoblur.this,getString(R.string.ads_inter));

            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before the file is removed.
        super.onBackPressed();
        File f = new File(imagePath);

        f.delete();

        // The first delete's result is not checked; the file is tested again and, if still
        // present, deleted through its canonical path and then as an app-private file of the same
        // name.
        if (f.exists()) {
            try {
                f.getCanonicalFile().delete();
                if (f.exists()) {
                    getApplicationContext().deleteFile(f.getName());
                }
            } catch (IOException e) {
                // An IOException from getCanonicalFile skips both retries and is only printed.
                e.printStackTrace();
            }
        }

    }

    /**
     * The ad is loaded and added to the container. The override onAdLoaded() makes the container
     * visible.
     */
    public void loadBannerAd(RelativeLayout adContainerView , Context context)
    {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainerView.addView(adView);


       adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adContainerView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
            @Override
            public void onAdFailedToLoad(int loadAdError) {}

        });
    }

    public void loadInterstitialAd(Context context , String keyInter){

        // A new InterstitialAd is made on each call, and any exception thrown while setting it up
        // is swallowed.
        try {

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(keyInter);
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

        } catch (Exception ignored) {

        }

    }

}
