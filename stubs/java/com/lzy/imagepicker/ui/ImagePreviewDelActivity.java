// Stands in for imagepicker's com.lzy.imagepicker.ui.ImagePreviewDelActivity: shows one image of
// "extra_image_items" at a time from "selected_image_position"; deleting one tells ImageSelector's
// listener its position.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.weex_module.ImagePickerListener;
import com.lzy.imagepicker.weex_module.ImageSelector;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> items;
    private int position;
    private ImageView imageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (items == null) {
            items = new ArrayList<>();
        }
        position = getIntent().getIntExtra("selected_image_position", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setText("删除");
        imageView = new ImageView(this);
        // Deletes at once without asking, unlike imagepicker's preview, which asks for
        // confirmation in a dialog first. There is also no swiping between images, only the one at
        // position.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= items.size()) {
                    return;
                }
                items.remove(position);
                ImagePickerListener listener = ImageSelector.getInstance().getImagePickerListener();
                if (listener != null) {
                    listener.DeleteImage(position);
                }
                if (items.isEmpty()) {
                    finish();
                    return;
                }
                position = Math.min(position, items.size() - 1);
                show();
            }
        });
        layout.addView(delete);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        show();
    }

    private void show() {
        if (position < items.size()) {
            Glide.with(this).load(new File(items.get(position).path)).into(imageView);
        }
    }
}
