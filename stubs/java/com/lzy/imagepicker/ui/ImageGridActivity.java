// Stands in for imagepicker's com.lzy.imagepicker.ui.ImageGridActivity: lists the images of MediaStore
// (the ones already chosen, "IMAGES", checked); confirming hands the checked paths to ImageSelector's
// listener. One pick in single mode, at most the select limit in multiple mode.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.weex_module.ImagePickerListener;
import com.lzy.imagepicker.weex_module.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePicker picker = ImagePicker.getInstance();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        listView = new ListView(this);
        // This stub shows no camera entry, whatever isShowCamera says, and does no cropping. The
        // list holds only MediaStore paths, unlike imagepicker's grid, which puts a camera item
        // first when isShowCamera is true.
        listView.setChoiceMode(picker.isMultiMode() ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        ArrayList<?> chosen = (ArrayList<?>) getIntent().getSerializableExtra("IMAGES");
        if (chosen != null) {
            for (Object item : chosen) {
                int index = paths.indexOf(((ImageItem) item).path);
                if (index >= 0) {
                    listView.setItemChecked(index, true);
                }
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (picker.isMultiMode() && listView.getCheckedItemCount() > picker.getSelectLimit()) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                ImagePickerListener listener = ImageSelector.getInstance().getImagePickerListener();
                if (listener != null) {
                    listener.pickerFinish(picked);
                }
                finish();
            }
        });
        layout.addView(done);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
