package com.ralvivex.app.edit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the image at the "lookPath" extra. Glide is bound to this activity, so the load ends with it.
 */
public class LookActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look);

        Intent intent = getIntent();
        String path = intent.getStringExtra("lookPath");
        ImageView imageView = findViewById(R.id.bgview);
        Glide.with(this).load(path).into(imageView);
    }
}
