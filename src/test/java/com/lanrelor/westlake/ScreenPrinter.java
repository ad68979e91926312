/*
 * Prints a screen to standard output by walking its view tree depth-first from
 * android.R.id.content. A visible leaf TextView prints as a button, field or text with its
 * resource entry name. A list prints its row count, then each row's texts joined by " | ". Any
 * view that is not VISIBLE is dropped together with everything under it.
 */
package com.lanrelor.westlake;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** Prints what a screen shows: its texts, fields and buttons, and the rows of its lists. */
public final class ScreenPrinter {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ScreenPrinter() {
    }

    public static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " ==");
        print(screen.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE both stop the walk here, so nothing inside a hidden container prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // AdapterView is itself a ViewGroup, so it has to be matched first; its rows come from the
        // adapter, not from child views.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // A list with no adapter counts as 0 rows.
            int rows = adapter == null ? 0 : adapter.getCount();
            System.out.println(indent + "list " + name(view) + ": " + rows + " rows");
            for (int i = 0; i < rows; i++) {
                StringBuilder row = new StringBuilder();
                // Each row is built fresh from the adapter, with no view to reuse. Its texts are
                // collected in order and the row is trimmed, so the texts "张伟" and "1003" print as
                // "张伟 | 1003 |".
                texts(adapter.getView(i, null, (ViewGroup) view), row);
                System.out.println(indent + "  - " + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Button and EditText are both TextViews; Button is tested first, then EditText, and
            // anything else prints as text.
            String kind = view instanceof Button ? "button" : view instanceof EditText ? "field" : "text";
            // An empty EditText shows its hint in parentheses, e.g. "(搜索客户)". An empty plain text
            // or button yields "" and is skipped below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                System.out.println(indent + kind + " " + name(view) + ": " + shown);
            }
        }
    }

    private static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append(" | ");
        }
    }

    /**
     * Gives "" for a view without an id, and also when the id has no resource entry, which raises
     * NotFoundException.
     */
    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
