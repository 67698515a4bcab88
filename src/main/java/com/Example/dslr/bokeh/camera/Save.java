/*
 * Shows the image whose path arrives in the "pathh" extra and offers home, save, back and four
 * share actions for it. Each button has a touch listener that swaps in a pressed background on
 * ACTION_DOWN and acts on ACTION_UP. The share actions wrap the file in a FileProvider content URI
 * and send it with ACTION_SEND through a chooser, three of them limited to one app package. Back
 * deletes the file and closes the screen, and every listener returns false, so the button's own
 * touch handling still runs.
 */
package com.Example.dslr.bokeh.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.editephotopro.alqaisi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Save extends AppCompatActivity {

    /**
     * Read once in onCreate and reused by each share method and by deleteImage, each of which
     * builds its own File from it.
     */
    String imagePath;
    Bitmap bitmap;
    Button homeButno, saveButno, shareButno, instaButno, facebookButno, whatappButno, backButno;
    RelativeLayout saveLayout, shareLayout, instaLayout, facebookLayout, whatappLayout, backLayout;
    Uri bmpUri;
    /**
     * The activity itself; loadBannerAd creates its AdView with it.
     */
    Context activityContext = Save.this;
    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.save_activity);

        // As in Autoblur, the banner is requested only when AdGate.shouldShowAds returns true.
        if(AdGate.shouldShowAds(getBaseContext()))
        {
            RelativeLayout adContainerView = findViewById(R.id.banner);
            loadBannerAd(adContainerView, activityContext);
        }

        facebookButno = findViewById(R.id.facebook);
        instaButno = findViewById(R.id.insta);
        whatappButno = findViewById(R.id.whatsup);
        shareButno = findViewById(R.id.share);
        saveButno = findViewById(R.id.save);
        backButno = findViewById(R.id.back);


        saveLayout = findViewById(R.id.savell);
        backLayout = findViewById(R.id.backll);
        facebookLayout = findViewById(R.id.facebookll);
        instaLayout = findViewById(R.id.install);
        whatappLayout = findViewById(R.id.whatsupll);
        shareLayout = findViewById(R.id.sharell);

        previewImage = (ImageView) findViewById(R.id.mainImageView);

        Intent intent = getIntent();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A missing extra leaves imagePath null, and onCreate then fails with a
        // NullPointerException in the calls that follow.
        imagePath = intent.getStringExtra("pathh");
        Log.e("path", imagePath);
        // decodeFile returns null for a missing or undecodable file; the next log then prints
        // "null" and the preview stays empty.
        bitmap = BitmapFactory.decodeFile(imagePath);

        Log.e("bitmap", bitmap + "");
        previewImage.setImageBitmap(bitmap);

        File file = new File(imagePath);
        // getUriForFile throws IllegalArgumentException when the file is not under a path
        // configured for the provider with this authority, so onCreate fails for such a path.
        bmpUri = FileProvider.getUriForFile(this, "com.example.photoeditor.provider", file);
        homeButno = (Button) findViewById(R.id.home);
        // Home: a pressed background on ACTION_DOWN; on ACTION_UP it starts Main and restores the
        // normal background, without finishing this screen.
        homeButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        homeButno.setBackgroundResource(R.drawable.home1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        Intent n= new Intent(Save.this, Main.class);
                        startActivity(n);

                        homeButno.setBackgroundResource(R.drawable.home);
                        break;
                }

                // Returning false leaves the event to the button's own handler, which keeps the
                // button receiving the rest of the gesture.
                return false;
            }
        });


        // Save: ACTION_DOWN and ACTION_UP break out of the switch, ACTION_MOVE and any other
        // action return early, and ACTION_UP only shows a toast.
        saveButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        return false;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        showSaveToast();
                        break;
                    default:
                        return false;
                }
                // Reached only after ACTION_DOWN or ACTION_UP, so the normal save background is
                // set on both and no pressed background is used.
                saveButno.setBackgroundResource(R.drawable.save);
                return false;
            }
        });

        // Back: ACTION_UP calls deleteImage, which finishes the activity, so the background reset
        // after it runs on a finishing activity.
        backButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        backButno.setBackgroundResource(R.drawable.back1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        deleteImage();
                        backButno.setBackgroundResource(R.drawable.back);
                        break;
                }

                return false;
            }
        });

        // The three package-limited share buttons follow the home pattern, with ACTION_UP calling
        // their share method and restoring the normal background.
        facebookButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        facebookButno.setBackgroundResource(R.drawable.fb1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        shareToFacebook();
                        facebookButno.setBackgroundResource(R.drawable.fb);
                        break;
                }

                return false;
            }
        });

        whatappButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        whatappButno.setBackgroundResource(R.drawable.what1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        shareToWhatsapp();
                        whatappButno.setBackgroundResource(R.drawable.what);
                        break;
                }

                return false;
            }
        });

        instaButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        instaButno.setBackgroundResource(R.drawable.insta1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        // This button restores its background before sharing and the other share
                        // buttons do it after, which has no effect on the intent sent.
                        instaButno.setBackgroundResource(R.drawable.insta);
                        shareToInstagram();

                        break;
                }

                return false;
            }
        });

        // The general share button follows the same pattern but calls shareToOthers, whose intent
        // names no package.
        shareButno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("TAG", "touched down");
                        shareButno.setBackgroundResource(R.drawable.share1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("TAG", "moving: (16842924, 16842925)");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("TAG", "touched up");
                        shareToOthers();
                        shareButno.setBackgroundResource(R.drawable.shre);



                        break;
                }

                return false;
            }
        });


    }

    public void shareToFacebook() {

        File file = new File(imagePath);
        Uri uri = FileProvider.getUriForFile(this, "com.example.photoeditor.provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.facebook.katana");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // The read grant lets the receiving app open the content URI even though the file belongs
        // to this app.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image File"));
    }

    /**
     * Same steps as shareToFacebook with a different package.
     */
    public void shareToInstagram() {

        File file = new File(imagePath);
        Uri uri = FileProvider.getUriForFile(this, "com.example.photoeditor.provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.instagram.android");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image File"));
    }

    /**
     * Same steps as shareToFacebook with a different package.
     */
    public void shareToWhatsapp() {

        File file = new File(imagePath);
        Uri uri = FileProvider.getUriForFile(this, "com.example.photoeditor.provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image File"));
    }

    public void shareToOthers() {

        File file = new File(imagePath);
        Uri uri = FileProvider.getUriForFile(this, "com.example.photoeditor.provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image File"));
    }

    /**
     * Deletes the file if it exists and prints the outcome to standard output; finish runs in
     * every case, even when there was no file or the delete failed.
     */
    public void deleteImage() {

        File fdelete = new File(imagePath);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                System.out.println("file Deleted :" + imagePath);
            } else {
                System.out.println("file not Deleted :" + imagePath);
            }
        }
        finish();

    }

    public void showSaveToast() {

        Toast.makeText(this, "save image", Toast.LENGTH_SHORT).show();
    }

    /**
     * This matches Autoblur's banner except for the size AdSize.LARGE_BANNER.
     */
    public void loadBannerAd(RelativeLayout adContainerView , Context context)
    {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The view is added right away, but the container is made visible only from onAdLoaded;
        // load failures leave it as the layout declares it.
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

}
