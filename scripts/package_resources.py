#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources).

Maven puts no AAR on a class path and has no Android resource step, so this script:
1. unpacks every AAR that Maven copied to target/aar/main (and the test-only ones in target/aar/all),
   putting their classes.jar and libs/*.jar contents (classes and the Kotlin module files that make their
   top-level functions visible) into target/classes (target/test-classes for test AARs);
2. prepares the AARs' res/ folders for Debian's aapt (aapt1), which can't read a few newer constructs;
3. packages src/main/res + src/main/assets + the AARs' resources with aapt against the framework-res.apk of
   Debian's android-framework-res, writing target/app.ap_ and R.java for the app, the module packages and
   every AAR package;
4. writes Robolectric's com/android/tools/test_config.properties so tests read that packaged output;
5. links every source file of src/main/java into target/src-main, but those the README lists under
   "Files still out of the build", so that the compilers see only the files brought into the build.
Usage: package_resources.py <project dir> <target dir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.norletor.voiceChanger"
# Packages of the project that import an R of their own.
MODULE_PACKAGES = ["com.ralbenex.accountservices.logic", "com.ralbenex.accountservices.ui",
                   "com.ralbenex.commonbase"]
# R classes whose id constants are hand-written in src/main/java (the generated nested class is dropped).
HAND_WRITTEN_R_ID = ["androidx.fragment"]
ANDROID_LSTAR = 0x01010647


def unpack(aar, into, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(into, name)
    if not os.path.exists(os.path.join(out, ".done")):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        prepare_res(os.path.join(out, "res"))
        open(os.path.join(out, ".done"), "w").close()
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if (entry.endswith(".class") or entry.endswith(".kotlin_module")) \
                            and not os.path.exists(os.path.join(classes_dir, entry)):
                        z.extract(entry, classes_dir)
    return out


def prepare_res(res):
    """Rewrites what aapt1 (API 29 framework) can't read in a library's res folder."""
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
        new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr\s+format="[^"]*"\s+name="android:', '<attr name="android:', new)
        new = re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r"\1", new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def manifest_package(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', text).group(1)


def restore_lstar(java):
    """Puts android:lStar back into the ColorStateListItem styleable that androidx.core's code reads."""
    text = open(java, encoding="utf-8").read()
    m = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return
    ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
    pos = sum(1 for i in ids if i < ANDROID_LSTAR)
    ids.insert(pos, ANDROID_LSTAR)
    text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {\n            "
                        + ", ".join("0x%08x" % i for i in ids) + "\n        };")

    def shift(f):
        n = int(f.group(2))
        return "%s%d;" % (f.group(1), n + 1 if n >= pos else n)
    text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);", shift, text)
    text = text.replace("public static final int ColorStateListItem_alpha =",
                        "public static final int ColorStateListItem_android_lStar = %d;\n"
                        "        public static final int ColorStateListItem_alpha =" % pos, 1)
    open(java, "w", encoding="utf-8").write(text)


def link_sources(base, target):
    readme = open(os.path.join(base, "README.md"), encoding="utf-8").read()
    section = readme.split("## Files still out of the build", 1)
    out_of_build = set(re.findall(r"^- `([^`]+)`", section[1].split("\n## ")[0], re.M)) if len(section) > 1 else set()
    src = os.path.join(base, "src", "main", "java")
    view = os.path.join(target, "src-main")
    shutil.rmtree(view, ignore_errors=True)
    for path in glob.glob(os.path.join(src, "**", "*.*"), recursive=True):
        rel = os.path.relpath(path, src)
        if rel in out_of_build or any(rel.startswith(d.rstrip("/") + "/") for d in out_of_build):
            continue
        os.makedirs(os.path.dirname(os.path.join(view, rel)), exist_ok=True)
        os.symlink(os.path.abspath(path), os.path.join(view, rel))


def main():
    base, target = sys.argv[1], sys.argv[2]
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
    unpacked = os.path.join(target, "aar", "unpacked")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(target, "aar", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    libs = [unpack(a, unpacked, classes) for a in main_aars]
    for aar in sorted(glob.glob(os.path.join(target, "aar", "all", "*.aar"))):
        if os.path.basename(aar) not in names:
            unpack(aar, unpacked, test_classes)

    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    packages = MODULE_PACKAGES + sorted({manifest_package(lib) for lib in libs})
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK_RES,
           "-S", os.path.join(base, "src", "main", "res")]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    apk = os.path.join(target, "app.ap_")
    cmd += ["--extra-packages", ":".join(packages), "-J", r_dir, "-F", apk]
    subprocess.run(cmd, check=True)

    for java in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        restore_lstar(java)
    for package in HAND_WRITTEN_R_ID:
        java = os.path.join(r_dir, *package.split("."), "R.java")
        text = open(java, encoding="utf-8").read()
        text = re.sub(r"    public static final class id \{.*?\n    \}\n", "", text, flags=re.S)
        open(java, "w", encoding="utf-8").write(text)

    link_sources(base, target)
    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
