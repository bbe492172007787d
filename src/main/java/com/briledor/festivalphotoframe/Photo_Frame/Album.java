package com.briledor.festivalphotoframe.Photo_Frame;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Shows the saved pictures, newest first. */
public class Album extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        File[] files = new File(Environment.getExternalStorageDirectory(), "FestivalPhotoFrame/Frame").listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder());
            for (File f : files) {
                ImageView v = new ImageView(this);
                v.setAdjustViewBounds(true);
                v.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
                list.addView(v);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
