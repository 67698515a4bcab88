/*
 * Edits one photo on an OpenGL filter surface and then hands the rendered result to one of two
 * blur flows. The image path arrives with the launching intent, or later from a gallery pick. It
 * is decoded, corrected for EXIF orientation and kept in previewBitmap, which is given to the view
 * only once its GL surface exists. The user can pick a preset config string from
 * Main.filterConfigs, or adjust brightness, contrast, saturation and sharpen through a seek bar
 * that drives the shared selectedFilterParam. Choosing a blur type saves the rendered bitmap and
 * either starts the Blur activity directly or starts a service, whose "PotraitFinished" local
 * broadcast opens Autoblur; that receiver is registered only between onResume and onPause.
 */
package com.Example.dslr.bokeh.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Example.dslr.bokeh.camera.autoblur.PotraitBlurService;
import com.editephotopro.alqaisi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Screen state lives in instance fields shared by many anonymous listeners, so the order in which
 * onCreate assigns views matters only in that each view must exist before its listener first
 * fires.
 */
public class Second extends AppCompatActivity {
    /**
     * Path returned by ImageUtil.saveBitmap for the latest rendered result; both blur flows write
     * it, and the posted runnable in openManualBlur reads it after the save.
     */
    String savedImagePath;
    /**
     * Config string of the last preset chosen from the list or re-applied by a group button.
     */
    private String currentFilterConfig;
    /**
     * Static, so the display-mode position carries over between instances of this screen; only
     * switchDisplayMode advances it.
     */
    static int displayModeIndex = 0;
    private ImageGLSurfaceView filterView;
    Button galleryButton,saveImageButton,closeButton,yesButton;
    Button filter1Button,filter2Button,filter3Button,filter4Button,filter5Button;
    private SeekBar intensitySeekBar;
    Button britnessButton,contrestButton,saltrationButton,sharpenButton;
    Button resetButton;
    Button backButton;
   /**
    * Decoded and orientation-corrected source image, kept in a field so the surface-created
    * callback can hand it to the GL view once the surface exists.
    */
   Bitmap previewBitmap;
    /**
     * Created in onCreate because onResume calls isShowing on it; shown when a blur type is chosen
     * and dismissed either in onResume or by BlurResultReceiver.
     */
    ProgressDialog progressDialog;
    RelativeLayout effectLayout;
    Animation slideUpAnimation,slideDownAnimation;
    TextView filterLabel1,filterLabel2,filterLabel3,filterLabel4,filterLabel5;
    RecyclerView filterList;
    LinearLayoutManager layoutManager;
    FilterAdapter filterListAdapter;
    /**
     * Rotates clockwise by angle degrees about the origin; createBitmap recomputes the bounds, so
     * 90 or 270 swaps width and height (a 400x300 source becomes 300x400), and the true flag
     * requests filtered sampling.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Reads the orientation tag from the file at path, not from the bitmap, so it still works
     * after the bitmap has been scaled. An absent tag counts as normal. Orientations not listed
     * below, such as transpose and transverse, fall to the default branch and the same bitmap
     * instance is returned unchanged. Opening the EXIF data can throw IOException, which callers
     * must handle.
     */
    public static Bitmap orientBitmapByExif(Bitmap bitmap, String path) throws IOException {
        ExifInterface ei = new ExifInterface(path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        Bitmap rotated;
        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotated = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotated = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotated = rotateBitmap(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotated = flipBitmap(bitmap, true, false);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotated = flipBitmap(bitmap, false, true);
                break;

            default:
                rotated = bitmap;
        }
        return rotated;
    }
    /**
     * A scale of -1 on an axis mirrors it, and createBitmap shifts the result back into positive
     * coordinates, so the output keeps the source size; passing both flags flips both axes, which
     * matches a 180 degree turn.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical)
    {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. The
     * finally block closes the cursor on both the normal and the exception path, and any exception
     * reaches the caller; onActivityResult catches it and shows a toast.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
    /**
     * Builds a smart banner, starts loading it and attaches it to layout at once, but makes layout
     * visible only from onAdLoaded, so a failed load leaves the container in whatever visibility
     * the layout file gives it.
     */
    public void loadBannerAd(final RelativeLayout layout, Context context)
    {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        layout.addView(adView);
        AdListener adListener = new AdListener()
        {
            public void onAdFailedToLoad(int i)
            {
            }

            public void onAdLoaded()
            {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };
        adView.setAdListener(adListener);
    }
    /**
     * Opens the adjustment panel with no adjustment highlighted and the seek bar hidden; the bar
     * appears again only when one of the four adjustment buttons is tapped, which also sets
     * selectedFilterParam.
     */
    public void effectClick(View view){
      filterLabel1.setTextColor(getResources().getColor(R.color.orignalcolor));
      filterLabel2.setTextColor(getResources().getColor(R.color.orignalcolor));
      filterLabel3.setTextColor(getResources().getColor(R.color.orignalcolor));
      filterLabel4.setTextColor(getResources().getColor(R.color.orignalcolor));
      filterLabel5.setTextColor(getResources().getColor(R.color.orignalcolor));
        effectLayout.setVisibility(View.VISIBLE);
        intensitySeekBar.setVisibility(View.GONE);
        effectLayout.startAnimation(slideUpAnimation);
    }
    /**
     * getResultBitmap delivers the rendered image through a callback, so the save, the media-scan
     * broadcast and the launch all happen inside it. filterView.post runs the launch of Blur on
     * the UI thread, passing the saved file as "path1". The spinner shown before this call is
     * cleared in onResume when the user returns.
     */
    public void openManualBlur(){
        filterView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                savedImagePath = ImageUtil.saveBitmap(bmp);
                // The scan broadcast needs a file URI, so the plain path is prefixed with the file
                // scheme.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + savedImagePath)));
                filterView.post(new Runnable() {
                    @Override public void run() {
                        Intent intent = new Intent(Second.this, Blur.class);
                        intent.putExtra("path1",savedImagePath);
                        startActivity(intent);
                    }
                });
            }
        });
    }
    /**
     * Saves the rendered bitmap and starts the portrait service with the file path under "path".
     * There is no direct return value; the result comes back as a "PotraitFinished" local
     * broadcast handled by BlurResultReceiver, and the spinner stays up until then or until the
     * next onResume.
     */
    public void startAutoBlur(){
        filterView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                savedImagePath = ImageUtil.saveBitmap(bmp);
                Intent i = new Intent(Second.this, PotraitBlurService.class);
                i.putExtra("path",savedImagePath);
                startService(i);
            }
        });
    }
    /**
     * Handles only request code 1, the gallery pick started from galleryButton. A cancelled pick
     * or another code is ignored, and any failure inside, such as null data, a path lookup error
     * or a null decode, ends in the catch block's toast.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            try
            {
                Log.e("data", "" + data);
                Uri uri = data.getData();
                Log.e("uri", "" + uri);
                String path = getRealPathFromUri(this,uri);
                Log.e("uri", "" + path);
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bi = BitmapFactory.decodeFile(path);
                Log.e("bmp", ""+bi);
                // A file that cannot be decoded gives a null bitmap, and this call then throws,
                // which is caught below.
                int width = bi.getWidth();
                int height = bi.getHeight();
                // Downscale so that neither side exceeds 2048 pixels
                float scaleWidth = (float)width / 2048;
                float scaleHeight = (float)height / 2048;
                // The larger ratio wins so that both sides fit. Example: 4000x3000 gives ratios
                // 1.953 and 1.465, so newScale is 1.953 and the result is 2048x1536. An image
                // already within 2048 on both sides has newScale <= 1 and is left at full size.
                float newScale = Math.max(scaleWidth, scaleHeight);
                if (newScale > 1)
                {
                    int newWidth = (int)(width / newScale);
                    int newHeight = (int)(height / newScale);
                    // The false flag selects unfiltered scaling, which is faster but coarser than
                    // bilinear.
                    Bitmap newImg = Bitmap.createScaledBitmap(bi, newWidth, newHeight, false);
                    bi = newImg;
                }
                // Orientation is applied after scaling so the rotation works on the smaller
                // bitmap; the tag is still read from the original file at path.
                bi = orientBitmapByExif(bi, path);
                previewBitmap = bi;
                // Registering a new callback replaces the one set in onCreate, so the next surface
                // creation loads the picked image instead of the one from the launching intent.
                filterView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                    @Override
                    public void surfaceCreated() {
                        filterView.setImageBitmap(previewBitmap);
                        // Neutral adjustment chain: each value equals the midValue of the matching
                        // FilterParam (0, 1, 1, 0), and the positions in the chain are the indices
                        // 0 to 3 that FilterParam.setIntensity addresses.
                        filterView.setFilterWithConfig("@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0");
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("uri", "" + e);
                MsgUtil.toastMsg(this, "Error: Can not open image");
            }
        }
    }
    /**
     * Only delegates, so Back behaves as the default and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second);
        // The banner is requested only when AdGate allows it; otherwise the banner container is
        // left as the layout declares it.
        if( AdGate.shouldShowAds( getBaseContext() ) )
            loadBannerAd((RelativeLayout) findViewById(R.id.banner), this);
    filter1Button = (Button)findViewById(R.id.filter1);
    filter2Button = (Button)findViewById(R.id.filter2);
    filter4Button = (Button)findViewById(R.id.filter4);
        filter3Button = (Button) findViewById(R.id.filter3);
        filter5Button = (Button) findViewById(R.id.filter5);
    slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
    slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
    filterLabel1 = (TextView)findViewById(R.id.view1);
        filterLabel2 = (TextView)findViewById(R.id.view2);
        filterLabel3 = (TextView)findViewById(R.id.view3);
        filterLabel4 = (TextView)findViewById(R.id.view4);
        filterLabel5 = (TextView)findViewById(R.id.view5);
        backButton = (Button)findViewById(R.id.back123);
        // Each of these touch listeners swaps to a pressed drawable on ACTION_DOWN and performs
        // its action on ACTION_UP, then restores the normal drawable. Returning false leaves the
        // button's own touch handling in place.
        backButton.setOnTouchListener(new Button.OnTouchListener(){
          public boolean onTouch(View v, MotionEvent event){
            switch(event.getAction()){
              case MotionEvent.ACTION_DOWN:
                Log.i("TAG", "touched down");
                backButton.setBackgroundResource(R.drawable.back1);
                break;
              case MotionEvent.ACTION_MOVE:
                Log.i("TAG", "moving: (16842924, 16842925)");
                break;
              case MotionEvent.ACTION_UP:
                Log.i("TAG", "touched up");
                // finish only schedules the activity to close, so the background change after it
                // still runs.
                finish();
                backButton.setBackgroundResource(R.drawable.back);
                break;
            }
            return false;
          }
        });
        resetButton = (Button)findViewById(R.id.resetBtn);
        resetButton.setOnTouchListener(new Button.OnTouchListener(){
          public boolean onTouch(View v, MotionEvent event){
            switch(event.getAction()){
              case MotionEvent.ACTION_DOWN:
                Log.i("TAG", "touched down");
                resetButton.setBackgroundResource(R.drawable.reset1);
                break;
              case MotionEvent.ACTION_MOVE:
                Log.i("TAG", "moving: (16842924, 16842925)");
                break;
              case MotionEvent.ACTION_UP:
                Log.i("TAG", "touched up");
                // Restores every adjustment to its midpoint on the GL thread; see resetFilters.
                resetFilters();
                resetButton.setBackgroundResource(R.drawable.reset);
                break;
            }
            return false;
          }
        });
        saveImageButton = (Button)findViewById(R.id.saveImageBtn);
        progressDialog = new ProgressDialog(this);
        saveImageButton.setOnTouchListener(new Button.OnTouchListener(){
          public boolean onTouch(View v, MotionEvent event){
            switch(event.getAction()){
              case MotionEvent.ACTION_DOWN:
                Log.i("TAG", "touched down");
                saveImageButton.setBackgroundResource(R.drawable.blur1);
                break;
              case MotionEvent.ACTION_MOVE:
                Log.i("TAG", "moving: (16842924, 16842925)");
                break;
              case MotionEvent.ACTION_UP:
                Log.i("TAG", "touched up");
                // Item index 0 selects the manual flow and 1 the automatic one; both show the same
                // blocking spinner before starting.
                String[] types={"Manual Blur","Auto Blur"};
                AlertDialog.Builder ad = new AlertDialog.Builder(Second.this);
                ad.setTitle("Select a Blur Type");
                ad.setItems(types, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if(which==0){
                      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                      progressDialog.setMessage("Loading. Please wait...");
                      progressDialog.setIndeterminate(true);
                      progressDialog.setCanceledOnTouchOutside(false);
                      // setCanceledOnTouchOutside(false) keeps the spinner up while the result is
                      // saved, so the user cannot tap the image in the meantime.
                      progressDialog.show();
                      openManualBlur();
                    }
                    else if(which==1){
                      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                      progressDialog.setMessage("Loading. Please wait...");
                      progressDialog.setIndeterminate(true);
                      progressDialog.setCanceledOnTouchOutside(false);
                      progressDialog.show();
                      startAutoBlur();
                    }
                  }
                });
                ad.show();
                saveImageButton.setBackgroundResource(R.drawable.blur);
                break;
            }
            return false;
          }
        });
        britnessButton = (Button)findViewById(R.id.britness);
        contrestButton = (Button)findViewById(R.id.contrest);
        saltrationButton = (Button)findViewById(R.id.saltration);
        sharpenButton = (Button)findViewById(R.id.sharpen);
    // ACTION_PICK with an image type opens a picker; the chosen item comes back in
    // onActivityResult under request code 1.
    galleryButton = (Button)findViewById(R.id.gallry);
        galleryButton.setOnTouchListener(new Button.OnTouchListener(){
          public boolean onTouch(View v, MotionEvent event){
            switch(event.getAction()){
              case MotionEvent.ACTION_DOWN:
                Log.i("TAG", "touched down");
                galleryButton.setBackgroundResource(R.drawable.gallary11);
                break;
              case MotionEvent.ACTION_MOVE:
                Log.i("TAG", "moving: (16842924, 16842925)");
                break;
              case MotionEvent.ACTION_UP:
                Log.i("TAG", "touched up");
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType("image/*");
                startActivityForResult(in, 1);
                galleryButton.setBackgroundResource(R.drawable.gallry1);
                break;
            }
            return false;
          }
        });
        // Selects brightness, filterParams[0]. selectedFilterParam is set before setProgress
        // because moving the bar fires onProgressChanged, which must act on the newly selected
        // parameter. Example: stored intensity 0.5 with a bar maximum of 100 gives progress 50.
        // Label 2 is then highlighted and the others reset.
        britnessButton.setOnClickListener(new View.OnClickListener()
    {
            public void onClick(View v)
            {
                intensitySeekBar.setVisibility(View.VISIBLE);
                FilterParam p = filterParams[0];
                selectedFilterParam = p;
                intensitySeekBar.setProgress((int)(p.intensity * intensitySeekBar.getMax()));
                filterLabel1.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel2.setTextColor(getResources().getColor(R.color.colorAccent));
                filterLabel3.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel4.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel5.setTextColor(getResources().getColor(R.color.orignalcolor));
            }
        });
        // Same flow for contrast, filterParams[1], highlighting label 3.
        contrestButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                intensitySeekBar.setVisibility(View.VISIBLE);
                FilterParam p = filterParams[1];
                selectedFilterParam = p;
                intensitySeekBar.setProgress((int)(p.intensity * intensitySeekBar.getMax()));
                filterLabel1.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel2.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel3.setTextColor(getResources().getColor(R.color.colorAccent));
                filterLabel4.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel5.setTextColor(getResources().getColor(R.color.orignalcolor));
            }
        });
        // Same flow for saturation, filterParams[2], highlighting label 4.
        saltrationButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                        intensitySeekBar.setVisibility(View.VISIBLE);
                FilterParam p = filterParams[2];
                selectedFilterParam = p;
                intensitySeekBar.setProgress((int)(p.intensity * intensitySeekBar.getMax()));
                filterLabel1.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel2.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel3.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel4.setTextColor(getResources().getColor(R.color.colorAccent));
                filterLabel5.setTextColor(getResources().getColor(R.color.orignalcolor));
            }
        });
        // Same flow for sharpen, filterParams[3], highlighting label 5.
        sharpenButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                intensitySeekBar.setVisibility(View.VISIBLE);
                FilterParam p = filterParams[3];
                selectedFilterParam = p;
                intensitySeekBar.setProgress((int)(p.intensity * intensitySeekBar.getMax()));
                filterLabel1.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel2.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel3.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel4.setTextColor(getResources().getColor(R.color.orignalcolor));
                filterLabel5.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
closeButton = (Button)findViewById(R.id.close);
        yesButton = (Button)findViewById(R.id.yes);
        effectLayout = (RelativeLayout)findViewById(R.id.effectll);
// Cancels the adjustments by restoring the neutral chain. The panel is set to GONE 500 ms after
// the slide-down starts so the animation is visible first. The FilterParam objects keep their
// stored intensity, so reopening a slider shows its earlier position.
closeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                filterView.setFilterWithConfig("@adjust brightness 0 " + "@adjust contrast 1 " + "@adjust saturation 1 " + "@adjust sharpen 0");
                effectLayout.startAnimation(slideDownAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        effectLayout.setVisibility(View.GONE);
                        intensitySeekBar.setVisibility(View.GONE);
                    }
                }, 500);

            }
        });
    // Accepts the adjustments. It takes the rendered result and sets it as the view's new source
    // image, then resets the chain to neutral so the baked-in changes are not applied a second
    // time, and hides the panel after 300 ms.
    yesButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        filterView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback()
        {
          public void get(final Bitmap bmp)
          {
            filterView.setImageBitmap(bmp);
          }
        });
        filterView.setFilterWithConfig("@adjust brightness 0 " + "@adjust contrast 1 " + "@adjust saturation 1 " + "@adjust sharpen 0");
        effectLayout.startAnimation(slideDownAnimation);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            effectLayout.setVisibility(View.GONE);
            intensitySeekBar.setVisibility(View.GONE);
          }
        }, 300);
      }
    });
        // filterView is assigned here, after the listeners above were created; those listeners
        // read the field only when they fire, by which time it is set.
        filterView = (ImageGLSurfaceView)findViewById(R.id.mainImageView);
        intensitySeekBar = (SeekBar)findViewById(R.id.seekBar);
  intensitySeekBar.setVisibility(View.GONE);
        filterView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // Places the GL surface above the activity window so the rendered image is not hidden
        // behind the window's other content.
        filterView.setZOrderOnTop(true);
    Intent intdet=getIntent();
    BitmapFactory.Options ops = new BitmapFactory.Options();
    ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // The image path comes from the "path" extra. Unlike the gallery flow, this bitmap is not
    // downscaled.
    Bitmap bi = BitmapFactory.decodeFile(intdet.getStringExtra("path"));
    try {
      // If reading the EXIF data throws, previewBitmap stays null and the stack trace is printed.
      previewBitmap = orientBitmapByExif(bi,intdet.getStringExtra("path"));
    } catch (IOException e) {
      e.printStackTrace();
    }
    // setImageBitmap needs a live GL surface, so loading is deferred to this callback; applying
    // the neutral chain here makes the adjustment indices 0 to 3 point at brightness, contrast,
    // saturation and sharpen.
    filterView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
      @Override
      public void surfaceCreated() {
        filterView.setImageBitmap(previewBitmap);
        filterView.setFilterWithConfig("@adjust brightness 0 " + "@adjust contrast 1 " + "@adjust saturation 1 " + "@adjust sharpen 0");
      }
    });

        // Turns the bar position into a 0 to 1 fraction for the selected parameter, which renders
        // at once. Example: with contrast selected, progress 75 of 100 gives 0.75, and
        // mapIntensity returns 3 + (1 - 3) * 0.25 * 2 = 2.0. Before any adjustment button is
        // tapped, selectedFilterParam is null and changes are ignored.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (selectedFilterParam != null)
                {
                    float percentageProgress = progress / (float)seekBar.getMax();
                    selectedFilterParam.setIntensity(percentageProgress, true);
                }
            }
        });
        // Sets the strength of the whole filter from this second bar, dividing by a fixed 100, so
        // progress 50 gives 0.5.
        SeekBar alphaBar = (SeekBar)findViewById(R.id.seekBar1);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                filterView.setFilterIntensity(progress / 100.0F);
            }
        });
// Group 1 starts highlighted to match selectedFilterIndex 0.
filter1Button.setTextColor(getResources().getColor(R.color.colorAccent));
        filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filterList = (RecyclerView) findViewById(R.id.holist);
        Log.e("size", "" + Main.filterConfigs.length);
        // The adapter and the click handler below both index Main.filterConfigs, so list positions
        // map one to one onto config strings.
        filterListAdapter = new FilterAdapter(this, Main.filterConfigs);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setHasFixedSize(true);
        filterList.setLayoutManager(layoutManager);
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.setAdapter(filterListAdapter);

   // A tapped row applies Main.filterConfigs[position] and highlights the group button for its
   // range: 0 to 20 is group 1, 21 to 40 group 2, 41 to 60 group 3, 61 to 80 group 4, and above 80
   // group 5. For example, position 45 fails the first two tests and passes position <= 60, so
   // filter3Button is highlighted.
   filterList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View childView, int position) {
              selectedFilterIndex = position;
              currentFilterConfig = Main.filterConfigs[selectedFilterIndex];
                filterView.setFilterWithConfig(currentFilterConfig);
                if(selectedFilterIndex==8||selectedFilterIndex==14||selectedFilterIndex==22||selectedFilterIndex==31||selectedFilterIndex==40||selectedFilterIndex==50||selectedFilterIndex==60||selectedFilterIndex==70||selectedFilterIndex==80||selectedFilterIndex==90){

                }
              if(position<=20) {
                filter1Button.setTextColor(getResources().getColor(R.color.colorAccent));
                filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
              }
              else if(position>20){
                if(position<=40){
                  filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                  filter2Button.setTextColor(getResources().getColor(R.color.colorAccent));
                  filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                  filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                  filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                }
                else if(position>40){
                  if(position<=60){
                    filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                    filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                    filter3Button.setTextColor(getResources().getColor(R.color.colorAccent));
                    filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                    filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                  }
                  else if(position>60){
                    if(position<=80){
                      filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter4Button.setTextColor(getResources().getColor(R.color.colorAccent));
                      filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                    }
                    else if(position>80){
                      filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                      filter5Button.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                  }
                }
              }

            }

        }));
        // Jumps to the start of the list and makes the first config the selection; scrollOffset
        // ends at 0 on both paths, because 0 * 100 is 0.
        filter1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutManager.scrollToPosition(0);
                scrollOffset = 0;
                selectedFilterIndex = 0;
                Log.e("posy", "" + selectedFilterIndex);
                if(selectedFilterIndex==0){
                    scrollOffset = selectedFilterIndex * 100;
                }
                filterView.setFilterWithConfig(Main.filterConfigs[selectedFilterIndex]);
                currentFilterConfig = Main.filterConfigs[selectedFilterIndex];
                filter1Button.setTextColor(getResources().getColor(R.color.colorAccent));
                filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
            }
        });
    // Does not change selectedFilterIndex. It re-applies the current selection and, when the index
    // is above 3, scrolls so the list shows that position with two rows before it, for example
    // index 10 scrolls to 8.
    filter2Button.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if(selectedFilterIndex>3){
          layoutManager.scrollToPosition(selectedFilterIndex-2);
          scrollOffset = 21*100;
        }
        filterView.setFilterWithConfig(Main.filterConfigs[selectedFilterIndex]);
        currentFilterConfig = Main.filterConfigs[selectedFilterIndex];
        filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filter2Button.setTextColor(getResources().getColor(R.color.colorAccent));
        filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
        filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
      }
    });
        // Same as group 2, only with a different scrollOffset and group 3 highlighted.
        filter3Button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(selectedFilterIndex>3){
                    layoutManager.scrollToPosition(selectedFilterIndex-2);
                    scrollOffset = 41*100;
                }
                filterView.setFilterWithConfig(Main.filterConfigs[selectedFilterIndex]);
                currentFilterConfig = Main.filterConfigs[selectedFilterIndex];
                filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter3Button.setTextColor(getResources().getColor(R.color.colorAccent));
                filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
            }
        });
        // Unlike the other group buttons, scrolls without the index > 3 test and sets scrollOffset
        // from the selected index (index 30 gives 3000).
        filter4Button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                layoutManager.scrollToPosition(selectedFilterIndex-2);
                scrollOffset = selectedFilterIndex * 100;
                filterView.setFilterWithConfig(Main.filterConfigs[selectedFilterIndex]);
                currentFilterConfig = Main.filterConfigs[selectedFilterIndex];
                filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter4Button.setTextColor(getResources().getColor(R.color.colorAccent));
                filter5Button.setTextColor(getResources().getColor(R.color.orignalcolor));
            }
        });
        // Same as group 2, with group 5 highlighted.
        filter5Button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(selectedFilterIndex>3){
                    layoutManager.scrollToPosition(selectedFilterIndex-2);
                    scrollOffset = 81*100;
                }
                filterView.setFilterWithConfig(Main.filterConfigs[selectedFilterIndex]);
                currentFilterConfig = Main.filterConfigs[selectedFilterIndex];
                filter1Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter2Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter3Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter4Button.setTextColor(getResources().getColor(R.color.orignalcolor));
                filter5Button.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
    }
    /**
     * Runs on the GL renderer thread through queueEvent. Each adjustment is set to its midValue
     * with processing off, so all four changes are applied in a single pass. revertImage then
     * restores the handler's source image, processFilters runs the chain once, and requestRender
     * redraws. The FilterParam intensity fields are not updated, so the seek bar still shows its
     * last value.
     */
    public void resetFilters()
    {
        filterView.queueEvent(new Runnable()
        {
            public void run()
            {
                CGEImageHandler handler = filterView.getImageHandler();
                for (FilterParam param : filterParams)
                {
                    handler.setFilterIntensityAtIndex(param.midValue, param.index, false);
                }
                handler.revertImage();
                handler.processFilters();
                filterView.requestRender();
            }
        });
    }
    /**
     * The pre-increment means the first call moves from index 0 to 1, ASPECT_FILL, then
     * ASPECT_FIT, then SCALE_TO_FILL at 3 % 3 = 0. onCreate starts the view at ASPECT_FIT whatever
     * the index.
     */
    public void switchDisplayMode(View view)
    {
        ImageGLSurfaceView.DisplayMode[] displayModeArr = { ImageGLSurfaceView.DisplayMode.DISPLAY_SCALE_TO_FILL, ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FILL, ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT };

        filterView.setDisplayMode(displayModeArr[(++displayModeIndex % 3)]);
    }
    @Override
    public void onDestroy()
    {
        Log.i("libCGE_java", "Filter Demo2 onDestroy...");
        super.onDestroy();
    }
    @Override
    public void onPause()
    {
        Log.i("libCGE_java", "Filter Demo2 onPause...");
        super.onPause();
        // The receiver is removed before the view releases its GL resources; a blur result
        // broadcast while the activity is paused does not reach this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(blurResultReceiver);
        filterView.release();
        filterView.onPause();
    }
    @Override
    public void onResume()
    {
        Log.i("libCGE_java", "Filter Demo2 onResume...");
        super.onResume();
        // Registration pairs with the unregister in onPause. Any spinner still showing, for
        // example after returning from the manual blur screen, is dismissed here before the GL
        // view resumes.
        LocalBroadcastManager.getInstance(this).registerReceiver(blurResultReceiver, resultIntentFilter);
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        filterView.onResume();
    }
    /**
     * Written by the group buttons as a rough offset of the list position.
     */
    int scrollOffset = 0;

    /**
     * Position in Main.filterConfigs of the current preset; set by a list tap or the group 1
     * button and re-applied by group buttons 2 to 5.
     */
    int selectedFilterIndex = 0;

    /**
     * Same order as filterParams and the neutral adjustment chain.
     */
    protected static final String[] filterNames = { "brightness", "contrast", "saturation", "sharpen"};
    /**
     * Only broadcasts with this action reach blurResultReceiver.
     */
    IntentFilter resultIntentFilter = new IntentFilter("PotraitFinished");
    private BlurResultReceiver blurResultReceiver =  new BlurResultReceiver();

    /**
     * Field initializers run when the activity is constructed, so this holds the activity itself,
     * before onCreate.
     */
    Context context = this;

    /**
     * One adjustable parameter of the neutral adjustment chain. index is its position in that
     * chain, minValue, midValue and maxValue bound its value, and intensity is the slider fraction
     * from 0 to 1; the default 0.5 maps to midValue.
     */
    class FilterParam
    {
        public int index;
        public float minValue;
        public float midValue;
        public float maxValue;
        public float currentValue;
        public float intensity = 0.5f;

        /**
         * currentValue starts at midValue, the neutral setting.
         */
        public FilterParam(int i, float minValue, float midValue, float maxValue)
        {
            this.index = i;
            this.minValue = minValue;
            this.midValue = midValue;
            this.maxValue = maxValue;
            this.currentValue = midValue;
        }
        // Maps 0..0.5 onto min..mid and 0.5..1 onto mid..max
        protected float mapIntensity(float intensity)
        {
            // Inputs at or below 0 and at or above 1 are clamped to min and max. Example for
            // sharpen (-1, 0, 10): 0.25 gives -1 + (0 - -1) * 0.25 * 2 = -0.5, and 0.75 gives 10 +
            // (0 - 10) * 0.25 * 2 = 5.
            float resultValue = this.midValue;
            if (intensity <= 0f)
            {
                resultValue = this.minValue;
            }
            else if (intensity >= 1f)
            {
                resultValue = this.maxValue;
            }
            else if (intensity <= 0.5f)
            {
                resultValue = this.minValue + (this.midValue - this.minValue) * intensity * 2f;
            }
            else
            {
                resultValue = this.maxValue + (this.midValue - this.maxValue) * (1f - intensity) * 2f;
            }
            return resultValue;
        }

        /**
         * Does nothing while filterView is null. Otherwise it stores the fraction, maps it to a
         * value and sends it to the chain position given by index; shouldRender asks the view to
         * redraw, and the seek bar always passes true.
         */
        public void setIntensity(float intensity, boolean shouldRender)
        {
            if (filterView == null)
            {
                return;
            }
            this.intensity = intensity;
            this.currentValue = mapIntensity(intensity);
            filterView.setFilterIntensityForIndex(this.currentValue, this.index, shouldRender);
        }
    }//class FilterParam
    /**
     * Null until one of the four adjustment buttons is tapped, so early seek bar movements have no
     * effect.
     */
    FilterParam selectedFilterParam = null;

    /**
     * Rows are brightness, contrast, saturation and sharpen, indexed 0 to 3. Because the ranges
     * are uneven, the two halves of the slider differ: sharpen's lower half covers 1 unit and its
     * upper half 10.
     */
    FilterParam[] filterParams = new FilterParam[] {
            new FilterParam(0, -1.0f, 0.0f, 1.0f),
            new FilterParam(1, 0.1f, 1.0f, 3.0f),
            new FilterParam(2, 0.0f, 1.0f, 3.0f),
            new FilterParam(3, -1.0f, 0.0f, 10.0f),
    };


    /**
     * Handles the automatic blur result. It clears the spinner and opens Autoblur, passing the
     * broadcast's "myimage" extra on as "path1".
     */
    private class BlurResultReceiver extends BroadcastReceiver
    {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      progressDialog.dismiss();
      Intent i= new Intent(Second.this,Autoblur.class);
      i.putExtra("path1",intent.getStringExtra("myimage"));
      startActivity(i);
    }
  }
}
