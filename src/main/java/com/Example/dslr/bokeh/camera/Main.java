/*
 * Launcher screen: its one button opens the system picker for any image type, and a successful
 * pick starts Second with the chosen photo's file path in the "path" extra. The pick is a two-step
 * round trip. onCreate wires the button to startActivityForResult with request code 1, and
 * onActivityResult acts only on that code together with RESULT_OK. The class also holds
 * filterConfigs, a static table of 91 config strings shared with Second. It has one neutral entry,
 * then nine groups of ten; each of the last three groups chains two or three "@adjust" steps in
 * one string.
 */
package com.Example.dslr.bokeh.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.editephotopro.alqaisi.R;

/**
 * The launcher. Its gallery button picks a photo and opens Second with the picked file's path in
 * "path".
 */
public class Main extends AppCompatActivity {
    /**
     * The filter list Second shows, one config per thumbnail; Second indexes it by list position.
     */
    public static String[] filterConfigs = {
            // Neutral.
            "@adjust brightness 0",
            // Brightness steps.
            "@adjust brightness -0.25",
            "@adjust brightness -0.2",
            "@adjust brightness -0.15",
            "@adjust brightness -0.1",
            "@adjust brightness -0.05",
            "@adjust brightness 0.05",
            "@adjust brightness 0.1",
            "@adjust brightness 0.15",
            "@adjust brightness 0.2",
            "@adjust brightness 0.25",
            // Contrast steps.
            "@adjust contrast 0.6",
            "@adjust contrast 0.7",
            "@adjust contrast 0.8",
            "@adjust contrast 0.9",
            "@adjust contrast 1.1",
            "@adjust contrast 1.2",
            "@adjust contrast 1.3",
            "@adjust contrast 1.4",
            "@adjust contrast 1.5",
            "@adjust contrast 1.6",
            // Saturation steps, from grey up.
            "@adjust saturation 0",
            "@adjust saturation 0.2",
            "@adjust saturation 0.4",
            "@adjust saturation 0.6",
            "@adjust saturation 0.8",
            "@adjust saturation 1.2",
            "@adjust saturation 1.4",
            "@adjust saturation 1.6",
            "@adjust saturation 1.8",
            "@adjust saturation 2",
            // Sharpen steps.
            "@adjust sharpen 0.5",
            "@adjust sharpen 1",
            "@adjust sharpen 1.5",
            "@adjust sharpen 2",
            "@adjust sharpen 2.5",
            "@adjust sharpen 3",
            "@adjust sharpen 3.5",
            "@adjust sharpen 4",
            "@adjust sharpen 4.5",
            "@adjust sharpen 5",
            // Exposure steps.
            "@adjust exposure -0.5",
            "@adjust exposure -0.4",
            "@adjust exposure -0.3",
            "@adjust exposure -0.2",
            "@adjust exposure -0.1",
            "@adjust exposure 0.1",
            "@adjust exposure 0.2",
            "@adjust exposure 0.3",
            "@adjust exposure 0.4",
            "@adjust exposure 0.5",
            // Hue turns, in degrees.
            "@adjust hue 30",
            "@adjust hue 60",
            "@adjust hue 90",
            "@adjust hue 120",
            "@adjust hue 150",
            "@adjust hue 180",
            "@adjust hue 210",
            "@adjust hue 240",
            "@adjust hue 270",
            "@adjust hue 300",
            // Brightness with contrast.
            "@adjust brightness 0.05 @adjust contrast 1.1",
            "@adjust brightness 0.1 @adjust contrast 1.2",
            "@adjust brightness 0.15 @adjust contrast 1.3",
            "@adjust brightness 0.2 @adjust contrast 1.4",
            "@adjust brightness 0.25 @adjust contrast 1.5",
            "@adjust brightness -0.05 @adjust contrast 1.1",
            "@adjust brightness -0.1 @adjust contrast 1.2",
            "@adjust brightness -0.15 @adjust contrast 1.3",
            "@adjust brightness -0.2 @adjust contrast 1.4",
            "@adjust brightness -0.25 @adjust contrast 1.5",
            // Saturation with contrast.
            "@adjust saturation 0.5 @adjust contrast 1.1",
            "@adjust saturation 0.6 @adjust contrast 1.2",
            "@adjust saturation 0.7 @adjust contrast 1.3",
            "@adjust saturation 0.8 @adjust contrast 1.4",
            "@adjust saturation 0.9 @adjust contrast 1.5",
            "@adjust saturation 1.2 @adjust contrast 1.1",
            "@adjust saturation 1.4 @adjust contrast 1.2",
            "@adjust saturation 1.6 @adjust contrast 1.3",
            "@adjust saturation 1.8 @adjust contrast 1.4",
            "@adjust saturation 2 @adjust contrast 1.5",
            // Exposure with saturation and sharpen.
            "@adjust exposure -0.2 @adjust saturation 0.7 @adjust sharpen 1",
            "@adjust exposure -0.1 @adjust saturation 0.7 @adjust sharpen 1",
            "@adjust exposure 0.1 @adjust saturation 0.7 @adjust sharpen 1",
            "@adjust exposure 0.2 @adjust saturation 0.7 @adjust sharpen 1",
            "@adjust exposure 0.3 @adjust saturation 0.7 @adjust sharpen 1",
            "@adjust exposure -0.2 @adjust saturation 1.3 @adjust sharpen 1",
            "@adjust exposure -0.1 @adjust saturation 1.3 @adjust sharpen 1",
            "@adjust exposure 0.1 @adjust saturation 1.3 @adjust sharpen 1",
            "@adjust exposure 0.2 @adjust saturation 1.3 @adjust sharpen 1",
            "@adjust exposure 0.3 @adjust saturation 1.3 @adjust sharpen 1"
    };

    /**
     * Runs on every creation of the screen, including after a configuration change, so the
     * listener is attached again to the freshly inflated layout each time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come first: findViewById searches only the inflated activity_main
        // layout and returns null for an id it does not hold, which would make the next call fail.
        setContentView(R.layout.activity_main);
        Button galleryButton = (Button) findViewById(R.id.gallry);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK with the wildcard image type lets any installed gallery or picker
                // answer; MainTest checks both the action and the type.
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType("image/*");
                // Request code 1 is the only code onActivityResult handles, so the two numbers
                // must change together.
                startActivityForResult(in, 1);
            }
        });
    }

    /**
     * Called when the picker returns. A cancelled pick, or any request code other than 1, leaves
     * the user on this screen and starts nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, so the base activity still receives every result, including the ones
        // this screen ignores.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(Main.this, Second.class);
            // Second gets a file path string, not the content Uri the picker returned;
            // getRealPathFromUri does the conversion, and MainTest expects the extra to equal the
            // picked file's path.
            intent.putExtra("path", Second.getRealPathFromUri(this, data.getData()));
            // Main is not finished, so it stays on the back stack beneath Second and backing out
            // of Second returns here.
            startActivity(intent);
        }
    }
}
