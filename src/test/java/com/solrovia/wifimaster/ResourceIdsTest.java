package com.solrovia.wifimaster;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource the built apk holds under a name of a committed R class has the committed id (a missed pin fails). */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /**
     * Class.forName fails the test when a package here has no R class. A library left off this
     * list is not checked at all.
     */
    private static final String[] R_PACKAGES = {"com.solrovia.wifimaster", "com.solrovia.resmodule", "com.solrovia.wifi",
            "com.solrovia.my", "com.solrovia.my.branch", "com.solrovia.toolbox", "com.solrovia.toolbox.branch",
            "com.solrovia.account", "com.solrovia.mobo.sdk", "com.solrovia.discover", "com.solrovia.branch",
            "com.solrovia.commonlib", "com.zennora.support"};

    @Test
    public void everyResourceInTheApkHasItsCommittedId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        List<String> wrong = new ArrayList<>();
        int found = 0;
        for (String pkg : R_PACKAGES) {
            for (Class<?> type : Class.forName(pkg + ".R").getDeclaredClasses()) {
                // The styleable fields are attribute indices and arrays, not resource ids, so a
                // match by name would mean nothing.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    // All libraries' resources are looked up in the app's own package, where they
                    // are merged. Zero means the apk has no resource of that name, and it is
                    // skipped.
                    int id = res.getIdentifier(f.getName(), type.getSimpleName(), context.getPackageName());
                    if (id == 0) {
                        continue;
                    }
                    found++;
                    if (id != f.getInt(null)) {
                        wrong.add(pkg + ".R." + type.getSimpleName() + "." + f.getName() + " apk=0x"
                                + Integer.toHexString(id) + " R=0x" + Integer.toHexString(f.getInt(null)));
                    }
                }
            }
        }
        // Without this check, a wrong package list would find nothing and still pass the assertion
        // below.
        assertTrue("no resource of the R classes found in the apk", found > 0);
        assertTrue(wrong.toString(), wrong.isEmpty());
    }
}
