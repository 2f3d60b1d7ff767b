// A small stand-in for the unserved private library com.doris.media.picker, written from the app's
// calls: a full-screen black page showing the image (file path or url) of the
// "MediaPickerPreviewOptions" extra; a tap closes it.
package com.doris.media.picker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.doris.media.picker.model.MediaPickerPreviewParameter;

public class PreviewImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        Object options = getIntent().getSerializableExtra("MediaPickerPreviewOptions");
        String path = options instanceof MediaPickerPreviewParameter ? ((MediaPickerPreviewParameter) options).getPath() : null;
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        Glide.with(this).load(path).into(image);
    }
}
