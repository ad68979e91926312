/*
 * Opens the text display screen with a title extra and a content string padded with spaces and a
 * newline. It then checks that the content is shown trimmed, that the title bar text differs from
 * the title extra, and that the add button is hidden. No server is involved, so there is no class
 * setup.
 */
package com.lanleto.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewActivityTest {

    @Test
    public void showsTheTrimmedContentUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewActivity.class);
        intent.putExtra("title", "结果");
        intent.putExtra("content", "  http://127.0.0.1/a?b=1 \n");
        TextViewActivity activity = Robolectric.buildActivity(TextViewActivity.class, intent).setup().get();

        assertEquals("http://127.0.0.1/a?b=1", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        assertEquals("扫描结果", ((TextView) activity.findViewById(R.id.title_bean)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title_add).getVisibility());
    }
}
