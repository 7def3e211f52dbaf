package com.solrovia.commonlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrovia.commonlib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A button with a listener runs it and dismisses; one without cancels; the positive action sits in libui_cancel. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void buttonsRunListenerOrCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> log = new ArrayList<String>();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("Stop scanning?")
                .setMessage("<b>Scan</b> is running")
                .setPositiveButton("Stop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        log.add("positive " + which);
                    }
                })
                .setNegativeButton("Go on", null)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        log.add("cancel");
                    }
                })
                .show();
        assertTrue(dialog.isShowing());
        // The positive button's text and action sit in the view with id libui_cancel; the negative
        // one is libui_ok.
        TextView positive = (TextView) dialog.findViewById(R.id.libui_cancel);
        assertEquals("Stop", positive.getText().toString());
        // The message's HTML is rendered, not shown: "<b>Scan</b> is running" reads "Scan is
        // running".
        assertEquals("Scan is running", ((TextView) dialog.findViewById(R.id.libui_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.libui_buttonPanel).getVisibility());

        positive.performClick();
        assertEquals("[positive " + DialogInterface.BUTTON_POSITIVE + "]", log.toString());
        assertFalse(dialog.isShowing());

        // A dismissed dialog can be shown again.
        dialog.show();
        dialog.findViewById(R.id.libui_ok).performClick();
        // The cancel listener is delivered through the main looper, so it is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button has no listener, so it cancels: onCancel runs and the dialog closes.
        assertEquals("[positive -1, cancel]", log.toString());
        assertFalse(dialog.isShowing());
    }
}
