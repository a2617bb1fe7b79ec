#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the libraries' AAR classes on the class path,
makes R with Debian's aapt from src/main/res and the AARs' res, and links the sources to compile.

Usage: python3 tools/prepare.py <framework-res.apk>   (from the project's root)
- AAR classes.jar and libs/*.jar are unpacked into target/classes (test-only AARs into target/test-classes).
- Each AAR's res/ is copied to target/aar/<name>/res with the rewrites that Debian's aapt (API 29 framework) needs.
- src/main/java is linked into target/src-main (with stubs/lib-src: stand-ins of unserved libraries), less the entries of tools/excluded-sources.txt:
  'dir/**' a whole subtree, 'dir/' the files directly in dir, else one file.
- R: ch.bls.vbe.R from aapt; ch.sbb.spc.R and com.zalririx.sdk.R from the same symbols; each library's R
  from its R.txt with the merged values.
- Robolectric reads target/test-classes/com/android/tools/test_config.properties.
"""
import os, re, shutil, sys, zipfile, subprocess, glob

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'ch.bls.vbe'
OWN_R_PACKAGES = ['ch.sbb.spc', 'com.zalririx.sdk']
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)


def fix_res(res):
    """Rewrites an AAR's res copy so that Debian's aapt 1 accepts it."""
    files = glob.glob(os.path.join(res, '**', '*.xml'), recursive=True)
    texts = {f: open(f, encoding='utf-8').read() for f in files}
    macros = {}
    for t in texts.values():
        macros.update(MACRO.findall(t))
    for f, t in texts.items():
        o = t
        values = os.path.basename(os.path.dirname(f)).startswith('values')
        t = MACRO.sub('', t)
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
        t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        # core-splashscreen's splash window attributes (API 31+) are not in the API 29 framework either.
        t = re.sub(r'\s*<item name="android:windowSplashScreen\w*">[^<]*</item>', '', t)
        # Dynamic system colours (API 31+) are not in the API 29 framework: a neutral grey stands in.
        t = re.sub(r'@android:color/system_[a-z0-9_]+', '#FF5E5E62', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        if not values:
            t = t.replace('"@id/', '"@+id/')
        if t != o:
            open(f, 'w', encoding='utf-8').write(t)


def unpack_aars():
    main = sorted(glob.glob(os.path.join(T, 'aars', 'main', '*.aar')))
    names = {os.path.basename(a) for a in main}
    test = [a for a in sorted(glob.glob(os.path.join(T, 'aars', 'all', '*.aar'))) if os.path.basename(a) not in names]
    libs = []
    for aar, out in [(a, 'classes') for a in main] + [(a, 'test-classes') for a in test]:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(T, 'aar', name)
        if not os.path.exists(os.path.join(d, '.done')):
            shutil.rmtree(d, ignore_errors=True)
            os.makedirs(d)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for e in z.namelist():
                            if not e.endswith('/') and (not e.startswith('META-INF/') or e.endswith('.kotlin_module')):
                                z.extract(e, os.path.join(T, out))
            if os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'))
            open(os.path.join(d, '.done'), 'w').close()
        if out == 'classes':
            libs.append(d)
    return libs


def excluded():
    entries = []
    # excluded-local.txt (not tracked) lets a developer leave more out while working on one part.
    for name in ('excluded-sources.txt', 'excluded-local.txt'):
        path = os.path.join(ROOT, 'tools', name)
        if not os.path.exists(path):
            continue
        for line in open(path, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                entries.append(line)
    return entries


def is_excluded(rel, entries):
    folder = os.path.dirname(rel) + '/'
    for e in entries:
        if e.endswith('/**'):
            if rel.startswith(e[:-2]):
                return True
        elif e.endswith('/'):
            if folder == e:
                return True
        elif rel == e:
            return True
    return False


def link_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    out = os.path.join(T, 'src-main')
    shutil.rmtree(out, ignore_errors=True)
    entries = excluded()
    total = taken = 0
    for dirpath, _, files in os.walk(src):
        for f in files:
            if not (f.endswith('.kt') or f.endswith('.java')):
                continue
            total += 1
            full = os.path.join(dirpath, f)
            rel = os.path.relpath(full, src).replace(os.sep, '/')
            if is_excluded(rel, entries):
                continue
            taken += 1
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(full, dest)
    # Stand-ins for outside libraries that no registry serves (stubs/lib-src) compile with the app.
    lib = os.path.join(ROOT, 'stubs', 'lib-src')
    for dirpath, _, files in os.walk(lib):
        for f in files:
            if f.endswith('.kt') or f.endswith('.java'):
                full = os.path.join(dirpath, f)
                dest = os.path.join(out, os.path.relpath(full, lib))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(full, dest)
    print(f'[prepare] sources compiled: {taken} of {total} files under src/main/java '
          f'({total - taken} left out by tools/excluded-sources.txt)')
    first = first_commit_sources()
    if first:
        built = sum(1 for rel in first if os.path.islink(os.path.join(out, rel)))
        print(f'[prepare] first-commit files compiled: {built} of {len(first)}')


def first_commit_sources():
    """The first commit's Kotlin and Java files (relative to src/main/java), where git history is at hand."""
    try:
        root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True,
                              check=True).stdout.split()[-1]
        names = subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java/'], capture_output=True,
                               text=True, check=True).stdout.split('\n')
    except (subprocess.CalledProcessError, OSError, IndexError):
        return []
    return [n[len('src/main/java/'):] for n in names if n.endswith('.kt') or n.endswith('.java')]


def parse_symbols(path):
    """aapt's text symbols: {(type, name): (kind, value)}."""
    table = {}
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(package, symbols, final, wanted=None):
    by_type = {}
    for (typ, name), (kind, value) in symbols.items():
        if wanted is not None and (typ, name) not in wanted:
            continue
        by_type.setdefault(typ, []).append((name, kind, value))
    mod = 'public static final' if final else 'public static'
    lines = [f'package {package};', '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append(f'  public static final class {typ} {{')
        for name, kind, value in sorted(by_type[typ]):
            if kind == 'int[]':
                lines.append(f'    {mod} int[] {name} = {value.replace("{", "{").strip()};')
            else:
                lines.append(f'    {mod} int {name} = {value};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(T, 'src-main', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def app_res():
    """src/main/res as aapt 1 reads it: it knows no 'navigation' type, so the graphs go in as 'xml'
    (NavInflater only calls getXml) and R.navigation takes their ids."""
    src = os.path.join(ROOT, 'src', 'main', 'res')
    out = os.path.join(T, 'res-app')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    graphs = []
    for d in os.listdir(src):
        if d == 'navigation':
            os.makedirs(os.path.join(out, 'xml'), exist_ok=True)
            for f in os.listdir(os.path.join(src, d)):
                os.symlink(os.path.join(src, d, f), os.path.join(out, 'xml', f))
                graphs.append(os.path.splitext(f)[0])
        else:
            os.symlink(os.path.join(src, d), os.path.join(out, d))
    return out, graphs


def aapt(framework, libs):
    app, graphs = app_res()
    res_dirs = [app] + \
        [os.path.join(d, 'res') for d in libs if os.path.isdir(os.path.join(d, 'res'))]
    sym = os.path.join(T, 'r-symbols')
    gen = os.path.join(T, 'r-gen')
    for d in (sym, gen):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    target_sdk = re.search(r'targetSdkVersion="(\d+)"', open(manifest).read())
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '21', '--target-sdk-version', target_sdk.group(1) if target_sdk else '34',
           '-M', manifest]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', framework, '-J', gen, '--output-text-symbols', sym, '-F', os.path.join(T, 'resources.ap_')]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('[prepare] aapt failed')
    symbols = parse_symbols(os.path.join(sym, 'R.txt'))
    for g in graphs:
        symbols[('navigation', g)] = symbols[('xml', g)]
    # ch.bls.vbe.R as aapt wrote it, and the project's other R packages from the same table.
    write_r(APP_PACKAGE, symbols, True)
    for pkg in OWN_R_PACKAGES:
        write_r(pkg, symbols, True)
    # Each library's R from its R.txt, with the merged values (names absent from the merged table are stale).
    done = {APP_PACKAGE, *OWN_R_PACKAGES}
    for d in libs:
        rtxt = os.path.join(d, 'R.txt')
        man = os.path.join(d, 'AndroidManifest.xml')
        if not (os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(man)):
            continue
        pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
        if pkg in done:
            continue
        done.add(pkg)
        wanted = set(parse_symbols(rtxt))
        # An index of a styleable attribute that aapt 1 cannot define takes the index of its app twin.
        for typ, name in list(wanted):
            if typ == 'styleable' and (typ, name) not in symbols and '_android_' in name:
                twin = name.replace('_android_', '_', 1)
                if (typ, twin) in symbols:
                    symbols = dict(symbols)
                    symbols[(typ, name)] = symbols[(typ, twin)]
        write_r(pkg, symbols, False, wanted)


def robolectric_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if not os.path.isdir(assets):
        assets = os.path.join(T, 'assets')
        os.makedirs(assets, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n')
        f.write(f'android_resource_apk={os.path.join(T, "resources.ap_")}\n')
        f.write(f'android_merged_assets={assets}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


def main():
    framework = sys.argv[1]
    libs = unpack_aars()
    link_sources()
    aapt(framework, libs)
    robolectric_config()


if __name__ == '__main__':
    main()
