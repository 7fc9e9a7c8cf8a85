/*
 * Prints the rows MainActivity builds for the folder given by the "folder" system property, and
 * shares its row helpers with MainActivityTest. list() walks from the content view through the
 * ScrollView to the row list, and rows() turns each row into its visible texts.
 */
package renrania.video.player.videoplayer.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric on a folder and prints what the screen shows, one line a row
 * with its visible texts: mvn -q test -Dtest=Start -Dfolder=/some/dir. The normal test run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Without the property the current directory is shown, made absolute first.
        Uri folder = Uri.fromFile(new File(System.getProperty("folder", ".")).getAbsoluteFile());
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setData(folder)).setup().get();
        for (String row : rows(activity)) {
            System.out.println(row);
        }
    }

    /** The list of rows inside the screen's ScrollView. */
    static ViewGroup list(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView made the ScrollView the content's only child and the row list its only
        // child; changing that nesting breaks this lookup.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The screen's rows, each as its visible texts joined by " | ". */
    static List<String> rows(Activity activity) {
        ViewGroup list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            visibleTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped with all its children, so hidden menu
        // buttons and titles add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped. Texts are collected depth-first in child order, which sets
        // their order in a row's line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
