package com.solrovia.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheAgreementText() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // Asserting the feature catches a theme or setup change that brings a title bar back.
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // a light window, so the layout's dark text stays readable
        TypedValue background = new TypedValue();
        // With resolveRefs true, background.data holds the final ARGB colour, which can be
        // compared to Color.WHITE.
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(Color.WHITE, background.data);
        TextView text = (TextView) activity.findViewById(R.id.agreementTV);
        assertEquals(activity.getString(R.string.agreement), text.getText().toString());
    }
}
