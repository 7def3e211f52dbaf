#!/usr/bin/env python3
"""Writes the tiny APKs the toolbox scan tests put on external storage (src/test/resources/apk/): a manifest only,
packaged with aapt. Run from the project's root: python3 tools/test_apks.py"""
import os, subprocess, tempfile

OUT = "src/test/resources/apk"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APKS = [("photoeditor_v5.apk", "com.example.photoeditor", 5, "Photo Editor"),
        ("photoeditor_v9.apk", "com.example.photoeditor", 9, "Photo Editor")]

os.makedirs(OUT, exist_ok=True)
for name, pkg, code, label in APKS:
    with tempfile.TemporaryDirectory() as d:
        manifest = os.path.join(d, "AndroidManifest.xml")
        with open(manifest, "w") as f:
            f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" '
                    'android:versionCode="%d" android:versionName="%d.0"><application android:label="%s"/></manifest>\n'
                    % (pkg, code, code, label))
        out = os.path.join(OUT, name)
        if os.path.exists(out):
            os.remove(out)
        subprocess.check_call(["aapt", "package", "-f", "-M", manifest, "-I", FRAMEWORK, "-F", out])
