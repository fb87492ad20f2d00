#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

- puts the classes of every AAR in target/aars on the class path (target/classes);
- rewrites each AAR's res/ into a form Debian's aapt (v1) accepts;
- pins the committed R.java values with a generated public.xml and links all resources with aapt
  into target/resources.ap_, writing the libraries' R classes (the app's own R is committed);
- writes Robolectric's test_config.properties.
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src", "main", "java")
APP_RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_PACKAGE = "com.cyrivia.doorlock"
NS = "http://schemas.android.com/apk/res/android"


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    res_root = os.path.join(TARGET, "aar-res")
    os.makedirs(classes, exist_ok=True)
    packages = []
    res_dirs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        res_dir = os.path.join(res_root, name)
        stamp = os.path.join(res_root, name + ".done")
        # the support library's compat classes serve the sliding panel alone: no resources, no R
        classes_only = name.startswith("support-compat-")
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            if not classes_only:
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if not os.path.exists(stamp):
                # androidx.test's monitor is for the tests alone
                into = classes if not name.startswith("monitor-") else os.path.join(TARGET, "test-classes")
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        extract_jar(z.read(entry), into)
                shutil.rmtree(res_dir, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith("res/") and not entry.endswith("/") and not classes_only:
                        folder = entry.split("/")[1]
                        if re.search(r"-v3\d", folder):
                            continue
                        data = z.read(entry)
                        if entry.endswith(".xml"):
                            data = rewrite_xml(data.decode("utf-8"), folder).encode("utf-8")
                        out = os.path.join(res_dir, entry[4:])
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, "wb") as f:
                            f.write(data)
                expand_macros(res_dir)
                os.makedirs(res_root, exist_ok=True)
                open(stamp, "w").close()
        if os.path.isdir(res_dir):
            res_dirs.append(res_dir)
    return packages, res_dirs


def extract_jar(data, classes):

    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            # Kotlin finds top-level functions through META-INF/*.kotlin_module
            if entry.endswith((".class", ".kotlin_module")) or (
                    not entry.endswith("/") and not entry.startswith("META-INF/")):
                out = os.path.join(classes, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(jar.read(entry))


def rewrite_xml(text, folder):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    if folder.startswith("values"):
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr name="android:lStar"[^>]*/>', "", text)
        text = re.sub(r'<item name="android:lStar">[^<]*</item>', "", text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

        def styleable(m):
            seen = set()

            def attr(a):
                name = a.group(1)
                if name in seen:
                    return ""
                seen.add(name)
                whole = a.group(0)
                if name.startswith("android:"):
                    whole = re.sub(r'\s+format="[^"]*"', "", whole)
                return whole
            return re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?/>', attr, m.group(0))
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    if folder.startswith("layout"):
        text = text.replace('"@id/', '"@+id/')
    return text


def expand_macros(res_dir):
    macros = {}
    files = glob.glob(os.path.join(res_dir, "values*", "*.xml"))
    for path in files:
        with open(path, encoding="utf-8") as f:
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                macros[name] = value.strip()
    if not macros:
        return
    for path in glob.glob(os.path.join(res_dir, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


COMMITTED_R = re.compile(r"^\s*(?:public static final int )?(\w+) = (-?\d+|0x[0-9a-fA-F]+);")


def committed_ids():
    """(type, name) -> id from every committed R.java (attr and anim type bytes swapped for aapt v1)."""
    ids = {}
    for path in glob.glob(os.path.join(JAVA, "**", "R.java"), recursive=True):
        kind = None
        with open(path, encoding="utf-8") as f:
            for line in f:
                m = re.search(r"static final class (\w+)", line)
                if m:
                    kind = m.group(1)
                    continue
                m = COMMITTED_R.search(line)
                if m and kind and kind != "styleable":
                    ids.setdefault((kind, m.group(1)), int(m.group(2), 0))
    return ids


def aapt(framework, packages, res_dirs, public_dir, gen, apk, symbols=None):
    cmd = ["aapt", "package", "-f", "-m", "-M", MANIFEST, "-S", APP_RES]
    if public_dir:
        cmd += ["-S", public_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["--auto-add-overlay", "--extra-packages", ":".join(sorted(set(packages))),
            "-I", framework, "-J", gen, "-F", apk]
    if symbols:
        cmd += ["--output-text-symbols", symbols]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if result.returncode != 0:
        sys.stdout.write(result.stdout)
        sys.exit("aapt failed")


def link_resources(framework, packages, res_dirs):
    gen = os.path.join(TARGET, "generated-sources", "r-all")
    apk = os.path.join(TARGET, "resources.ap_")
    symbols = os.path.join(TARGET, "symbols")
    os.makedirs(symbols, exist_ok=True)
    # First pass: learn which names the resources define.
    aapt(framework, packages, res_dirs, None, gen, apk, symbols)
    defined = set()
    with open(os.path.join(symbols, "R.txt")) as f:
        for line in f:
            parts = line.split()
            if len(parts) >= 3 and parts[0] == "int":
                defined.add((parts[1], parts[2]))
    public_dir = os.path.join(TARGET, "public-res")
    os.makedirs(os.path.join(public_dir, "values"), exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(committed_ids().items()):
        if kind == "id":
            lines.append(f'    <item type="id" name="{name}"/>')
        elif (kind, name) not in defined:
            continue
        lines.append(f'    <public type="{kind}" name="{name}" id="0x{value:08x}"/>')
    lines.append("</resources>")
    with open(os.path.join(public_dir, "values", "public.xml"), "w") as f:
        f.write("\n".join(lines) + "\n")
    aapt(framework, packages, res_dirs, public_dir, gen, apk)
    add_lstar_aliases(gen)
    out = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(out, ignore_errors=True)
    committed = {os.path.relpath(p, JAVA) for p in glob.glob(os.path.join(JAVA, "**", "R.java"), recursive=True)}
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        rel = os.path.relpath(path, gen)
        if rel in committed:
            continue
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy(path, dest)
    return apk


def add_lstar_aliases(gen):
    """android:lStar (API 31) is unknown to this aapt, so its styleable indexes are missing; code
    compiled against them reads the app-namespace lStar of the same styleable instead."""
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(path) as f:
            text = f.read()
        new = re.sub(r"(public static (?:final )?int (\w+)_lStar\s*=\s*(\w+);)",
                     lambda m: m.group(1) if f"{m.group(2)}_android_lStar" in text else
                     m.group(1) + f" public static final int {m.group(2)}_android_lStar = {m.group(3)};",
                     text)
        if new != text:
            with open(path, "w") as f:
                f.write(new)


def test_config(apk):
    path = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"android_resource_apk={apk}\n"
                f"android_merged_manifest={MANIFEST}\n"
                f"android_custom_package={APP_PACKAGE}\n")


def main():
    framework = sys.argv[1]
    packages, res_dirs = unpack_aars()
    apk = link_resources(framework, packages, res_dirs)
    test_config(apk)


if __name__ == "__main__":
    main()
