#!/usr/bin/env python3
"""Build step run by Maven at generate-sources: puts the AARs' classes on the class path and runs aapt.

Each AAR that copy-dependencies left in target/aar/main gives its classes.jar (and libs/*.jar) to
target/classes; one only in target/aar/test (test-only, such as androidx.test:monitor) gives them to
target/test-classes. Debian's aapt then generates R for com.talvivo.sdk and for every library with
resources, and packs the resources APK that Robolectric loads through test_config.properties.
"""
import io, os, re, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(name))


def unpack_aar(aar, dest, res_dirs, packages):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                unpack_jar(z.read(entry), dest)
        if any(e.startswith('res/') and not e.endswith('/') for e in z.namelist()):
            res = os.path.join(TARGET, 'aar-res', name)
            for entry in z.namelist():
                if not entry.startswith('res/') or entry.endswith('/'):
                    continue
                data = z.read(entry)
                if entry.startswith('res/values') and entry.endswith('.xml'):
                    # aapt v1 rejects <id name="x"/>
                    data = re.sub(rb'<id name="([^"]*)"\s*/>', rb'<item type="id" name="\1"/>', data)
                path = os.path.join(res, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
            res_dirs.append(os.path.join(res, 'res'))
            rtxt = z.read('R.txt') if 'R.txt' in z.namelist() else b''
            if rtxt.strip():
                package = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
                packages.append(package)


def main():
    stamp = os.path.join(TARGET, 'aar', 'unpacked')
    res_dirs, packages = [], []
    main_dir, test_dir = os.path.join(TARGET, 'aar/main'), os.path.join(TARGET, 'aar/test')
    main_aars = sorted(os.listdir(main_dir)) if os.path.isdir(main_dir) else []
    test_aars = [a for a in sorted(os.listdir(test_dir)) if a not in main_aars] if os.path.isdir(test_dir) else []
    if not os.path.exists(stamp):
        for aar in main_aars:
            unpack_aar(os.path.join(main_dir, aar), os.path.join(TARGET, 'classes'), res_dirs, packages)
        for aar in test_aars:
            unpack_aar(os.path.join(test_dir, aar), os.path.join(TARGET, 'test-classes'), [], [])
        with open(os.path.join(TARGET, 'aar', 'libraries.txt'), 'w') as f:
            f.write('\n'.join(res_dirs) + '\n--\n' + ' '.join(packages))
        open(stamp, 'w').close()
    with open(os.path.join(TARGET, 'aar', 'libraries.txt')) as f:
        dirs, pkgs = f.read().split('\n--\n')
    res_dirs, packages = [d for d in dirs.split('\n') if d], pkgs.split()
    gen = os.path.join(TARGET, 'generated-sources/r')
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK, '-S', RES]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    if packages:
        cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
    cmd += ['-J', gen, '-F', apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, 'classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talvivo.sdk\n'
                % (MANIFEST, apk))


if __name__ == '__main__':
    main()
