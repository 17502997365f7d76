#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml and README).

1. Stages the sources to compile into target/stage/main: src/main/java less the files that the
   lists build/out/*.txt name (one path a line, from the project root; '#' starts a comment),
   then stubs/ and the generated R classes. --stage=all (the full compile) leaves out only the
   lines marked `# out`: the files that stay out for good, as README says.
2. Puts the classes.jar of each unpacked AAR on the class path (target/classes, and
   target/test-classes for the test-only ones).
3. Compiles the resources with aapt: src/main/res and each AAR's res, made readable for Debian's
   aapt, which knows the framework of API 29 only (resources of newer API levels, locale variants,
   and references to newer framework attributes are dropped from the libraries' copies; aapt2's
   inline <aapt:attr> resources are moved to files of their own, as the Android build does).
   aapt writes target/resources.ap_ (which Robolectric loads) and the symbol table R.txt.
4. Writes the R classes: the app's R (com.hihonor.hiboard.R) from R.txt, with the styleables of
   the libraries as their R.txt gives them, and, for every other package that the sources name R
   in, an R whose nested classes extend the app's, so that all of them hold the same ids as the one
   R of an Android build.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import argparse, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.hihonor.hiboard'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
AAPT_NS = 'http://schemas.android.com/aapt'
MAX_API = 29
NAMESPACES = {'android': ANDROID_NS, 'app': 'http://schemas.android.com/apk/res-auto',
              'tools': 'http://schemas.android.com/tools', 'aapt': AAPT_NS}
for k, v in NAMESPACES.items():
    ET.register_namespace(k, v)


def rel(p):
    return os.path.relpath(p, ROOT)


def excluded_files(for_good=False):
    """The files that the lists name; with for_good, only those marked `# out` (left out for good,
    as README says), which even the full compile leaves out."""
    out = set()
    d = os.path.join(ROOT, 'build', 'out')
    for f in sorted(os.listdir(d)) if os.path.isdir(d) else []:
        if f.endswith('.txt'):
            for line in open(os.path.join(d, f), encoding='utf-8'):
                path, _, note = line.partition('#')
                path = path.strip()
                if path and (not for_good or note.strip().startswith('out')):
                    out.add(os.path.normpath(path))
    return out


def link(src, dst):
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    try:
        os.link(src, dst)
    except OSError:
        shutil.copy2(src, dst)


def stage(mode):
    dst = os.path.join(T, 'stage', 'main')
    shutil.rmtree(dst, ignore_errors=True)
    skip = excluded_files(for_good=(mode == 'all'))
    n = 0
    for top in ('src/main/java', 'stubs'):
        base = os.path.join(ROOT, top)
        for d, _, fs in os.walk(base):
            for f in fs:
                if not f.endswith(('.kt', '.java')):
                    continue
                p = os.path.join(d, f)
                if rel(p) in skip:
                    continue
                link(p, os.path.join(dst, top.replace('/', '_'), os.path.relpath(p, base)))
                n += 1
    print('prepare: %d source files staged (%s)' % (n, mode))
    return dst


def unpack_aars(src, dst):
    """Unzips each AAR that Maven copied to src into dst/<name>, once."""
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        if f.endswith('.aar') and not os.path.isdir(os.path.join(dst, f[:-4])):
            with zipfile.ZipFile(os.path.join(src, f)) as z:
                z.extractall(os.path.join(dst, f[:-4]))


def unpack_classes(aar_dir, out_dir, skip_names=()):
    """Extracts each AAR's classes.jar (and libs/*.jar) into out_dir, once per AAR."""
    os.makedirs(out_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if name in skip_names:
            continue
        a = os.path.join(aar_dir, name)
        stamp = os.path.join(out_dir, 'META-INF', 'aar', name)
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(a, 'classes.jar')]
        libs = os.path.join(a, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    for m in z.namelist():
                        if m.endswith('/') or m.upper() == 'META-INF/MANIFEST.MF':
                            continue
                        z.extract(m, out_dir)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, 'w').close()


# ---- resources ---------------------------------------------------------------------------------

def framework_symbols(aapt, framework):
    cache = os.path.join(T, 'framework-symbols.txt')
    if not os.path.exists(cache):
        out = subprocess.run([aapt, 'dump', 'resources', framework], capture_output=True,
                             text=True, check=True).stdout
        names = sorted(set(re.findall(r'resource 0x[0-9a-f]+ android:(\w+/[\w.]+)', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    return set(open(cache).read().split())


REF = re.compile(r'^[@?](?:\*)?android:(?:(\w+)/)?([\w.]+)$')


def unknown_ref(value, fw):
    m = REF.match((value or '').strip())
    if not m:
        return False
    typ = m.group(1) or 'attr'
    return '%s/%s' % (typ, m.group(2)) not in fw


def android_attr(key):
    return key.startswith('{%s}' % ANDROID_NS) and key[len(ANDROID_NS) + 2:]


def keep_dir(name):
    """Resource folders of the libraries that Debian's aapt can take: no API level past MAX_API,
    and the default language only."""
    quals = name.split('-')[1:]
    for q in quals:
        if re.fullmatch(r'v(\d+)', q) and int(q[1:]) > MAX_API:
            return False
        if re.fullmatch(r'[a-z]{2,3}', q) and q not in ('ldrtl', 'ldltr', 'port', 'land', 'night',
                                                       'car', 'desk', 'watch', 'round'):
            return False
        if q.startswith('b+') or re.fullmatch(r'r[A-Z]{2}', q):
            return False
    return True


def clean_tree(root, fw):
    """Drops what names framework resources past API 29. Returns the elements to drop whole."""
    parents = {c: p for p in root.iter() for c in p}

    def drop(e):
        p = parents.get(e)
        if p is not None:
            p.remove(e)
    for e in list(root.iter()):
        name = e.get('name', '')
        if e.tag == 'dimen' and (e.text or '').strip().endswith('%'):
            e.tag = 'item'
            e.set('type', 'dimen')
            e.set('format', 'fraction')
        if e.tag == 'id' and parents.get(e) is root:
            # aapt2's short form of <item type="id">
            e.tag = 'item'
            e.set('type', 'id')
        if e.tag == 'attr' and name.startswith('android:') and parents.get(e) is not None \
                and parents[e].tag == 'declare-styleable':
            e.attrib.pop('format', None)
            for c in list(e):
                e.remove(c)
        if e.tag in ('attr', 'item', 'enum', 'flag') and name.startswith('android:') and e.tag != 'enum' \
                and 'attr/' + name[8:] not in fw and parents.get(e) is not None \
                and parents[e].tag in ('declare-styleable', 'style'):
            drop(e)
            continue
        if e.tag == 'item' and e.text and unknown_ref(e.text, fw):
            drop(e)
            continue
        for k in list(e.attrib):
            a = android_attr(k)
            if (a and 'attr/' + a not in fw) or unknown_ref(e.attrib[k], fw):
                del e.attrib[k]
        if e.tag == 'style' and unknown_ref('@android:style/' + e.get('parent', ''), fw) \
                and e.get('parent', '').startswith('android:'):
            e.attrib.pop('parent', None)
        par = e.get('parent', '')
        if par.startswith('@android:style/') and unknown_ref(par, fw):
            e.attrib.pop('parent', None)


def extract_inline(root, folder, base, out_dir):
    """Moves <aapt:attr> children into files of their own, named base__N, and points the
    attribute at them."""
    n = 0
    parents = {c: p for p in root.iter() for c in p}
    typ = folder.split('-')[0]
    for e in list(root.iter('{%s}attr' % AAPT_NS)):
        p = parents[e]
        attr = e.get('name')
        kids = list(e)
        p.remove(e)
        if not kids or not attr:
            continue
        name = '%s__%d' % (base, n)
        n += 1
        sub = ET.ElementTree(kids[0])
        n_sub = extract_inline(kids[0], folder, name, out_dir)
        sub.write(os.path.join(out_dir, name + '.xml'), encoding='utf-8', xml_declaration=True)
        if ':' in attr:
            pre, local = attr.split(':', 1)
            key = '{%s}%s' % (NAMESPACES.get(pre, ANDROID_NS), local)
        else:
            key = attr
        p.set(key, '@%s/%s' % (typ, name))
    return n


MACRO = re.compile(r'@macro/([\w.]+)')


def macros(src):
    """aapt2's <macro> values of a library, to put in place where they are used."""
    out = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                if f.endswith('.xml'):
                    for e in ET.parse(os.path.join(src, folder, f)).getroot().iter('macro'):
                        out[e.get('name')] = (e.text or '').strip()
    return out


def sanitize_res(src, dst, fw):
    shutil.rmtree(dst, ignore_errors=True)
    mac = macros(src)

    def unmacro(s, depth=0):
        return MACRO.sub(lambda m: unmacro(mac.get(m.group(1), ''), depth + 1) if depth < 9 else '', s)
    for folder in sorted(os.listdir(src)):
        if not keep_dir(folder):
            continue
        sd, dd = os.path.join(src, folder), os.path.join(dst, folder)
        os.makedirs(dd, exist_ok=True)
        for f in os.listdir(sd):
            sp, dp = os.path.join(sd, f), os.path.join(dd, f)
            if not f.endswith('.xml'):
                shutil.copy2(sp, dp)
                continue
            tree = ET.parse(sp)
            root = tree.getroot()
            for e in list(root):
                if e.tag == 'macro':
                    root.remove(e)
            for e in root.iter():
                if e.text and '@macro/' in e.text:
                    e.text = unmacro(e.text)
                for k, v in e.attrib.items():
                    if '@macro/' in v:
                        e.set(k, unmacro(v))
            clean_tree(root, fw)
            for e in root.iter():
                for k, v in e.attrib.items():
                    if v.startswith('@id/'):
                        # aapt2 takes ids declared further on; aapt wants them made where used
                        e.set(k, '@+id/' + v[4:])
            extract_inline(root, folder, f[:-4], dd)
            tree.write(dp, encoding='utf-8', xml_declaration=True)


def aar_package(a):
    m = os.path.join(a, 'AndroidManifest.xml')
    if not os.path.exists(m):
        return None
    r = re.search(r'package="([\w.]+)"', open(m, encoding='utf-8').read())
    return r and r.group(1)


def r_packages(stage_dir):
    """Packages whose R the sources name: `import P.R` and the package of each file that uses R
    unqualified."""
    pk = set()
    imp = re.compile(r'^\s*import\s+([\w.]+)\.R(?:\.\w+)*(?:\s+as\s+\w+)?;?\s*$', re.M)
    imp2 = re.compile(r'^\s*import\s+([\w.]+)\.R\$\w+;?\s*$', re.M)
    pkg = re.compile(r'^\s*package\s+([\w.]+)', re.M)
    bare = re.compile(r'(?<![\w.])R\.(?:string|id|layout|drawable|color|dimen|style|attr|styleable|'
                      r'array|integer|bool|anim|animator|raw|xml|menu|plurals|mipmap|font|interpolator)\.')
    qual = re.compile(r'(?<![\w.])([a-z]\w*(?:\.[a-z]\w*)+)\.R\.(?:string|id|layout|drawable|color|dimen|'
                      r'style|attr|styleable|array|integer|bool|anim|animator|raw|xml|menu|plurals|mipmap|'
                      r'font|interpolator)\.')
    for top in (os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(ROOT, 'stubs')):
        for d, _, fs in os.walk(top):
            for f in fs:
                if not f.endswith(('.kt', '.java')):
                    continue
                s = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
                pk.update(imp.findall(s))
                pk.update(imp2.findall(s))
                pk.update(p for p in qual.findall(s) if p != 'android')
                m = pkg.search(s)
                if m and (bare.search(s) or f.startswith('R$') or f == 'R.java'):
                    pk.add(m.group(1))
    return pk


def parse_rtxt(path):
    """Returns ({(type, name): value}, {styleable: [(attr name, value) in order]}) of an R.txt,
    where each styleable's index entries follow its array."""
    ints, styl = {}, {}
    cur, vals, names = None, [], []
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, typ, name, val = parts
        if kind == 'int[]':
            cur, vals = name, [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', val)]
            names = [None] * len(vals)
            styl[cur] = (names, vals)
        elif typ == 'styleable' and cur and name.startswith(cur + '_'):
            i = int(val.strip(), 0)
            if i < len(names):
                names[i] = name[len(cur) + 1:]
        else:
            ints[(typ, name)] = int(val.strip(), 0)
    return ints, {s: list(zip(n, v)) for s, (n, v) in styl.items()}


def write_r(gen_dir, app_txt, lib_txts, packages):
    ints, styl = parse_rtxt(app_txt)
    attrs = {n: v for (t, n), v in ints.items() if t == 'attr'}
    # the libraries' styleables, with the framework attributes that aapt could not know
    for lt in lib_txts:
        _, lstyl = parse_rtxt(lt)
        for s, kids in lstyl.items():
            have = dict(styl.get(s, []))
            for child, val in kids:
                if child is None or child in have:
                    continue
                if child.startswith('android_'):
                    have[child] = val
                elif child in attrs:
                    have[child] = attrs[child]
            styl[s] = list(have.items())
    types = sorted({t for t, _ in ints if t != 'styleable'} | {'styleable'})
    out = ['package %s;' % APP_PACKAGE, '',
           '/** The resource ids of the app and its libraries, from aapt\'s R.txt (build/prepare.py). */',
           'public class R {']
    for t in types:
        out.append('  public static class %s {' % t)
        if t == 'styleable':
            for s in sorted(styl):
                kids = sorted((v, c) for c, v in styl[s] if c is not None)
                out.append('    public static final int[] %s = {%s};' % (
                    s, ','.join('0x%08x' % v for v, _ in kids)))
                for i, (_, c) in enumerate(kids):
                    out.append('    public static final int %s_%s = %d;' % (s, c, i))
        else:
            for (tt, n), v in sorted(ints.items()):
                if tt == t:
                    out.append('    public static final int %s = 0x%08x;' % (n, v))
        out.append('  }')
    out.append('}')
    base = os.path.join(gen_dir, *APP_PACKAGE.split('.'))
    os.makedirs(base, exist_ok=True)
    with open(os.path.join(base, 'R.java'), 'w') as f:
        f.write('\n'.join(out) + '\n')
    for p in sorted(packages - {APP_PACKAGE}):
        d = os.path.join(gen_dir, *p.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ['package %s;' % p, '', '/** The app\'s R under this package\'s name (build/prepare.py). */',
                'public final class R {']
        for t in types:
            body.append('  public static final class %s extends %s.R.%s {}' % (t, APP_PACKAGE, t))
        body.append('}')
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('\n'.join(body) + '\n')


def resources(args, stage_dir):
    fw = framework_symbols(args.aapt, args.framework)
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    lib_txts, lib_pk = [], set()
    aar = os.path.join(T, 'aar')
    for name in sorted(os.listdir(aar)) if os.path.isdir(aar) else []:
        a = os.path.join(aar, name)
        p = aar_package(a)
        if p:
            lib_pk.add(p)
        if os.path.exists(os.path.join(a, 'R.txt')) and os.path.getsize(os.path.join(a, 'R.txt')):
            lib_txts.append(os.path.join(a, 'R.txt'))
        if os.path.isdir(os.path.join(a, 'res')) and os.listdir(os.path.join(a, 'res')):
            dst = os.path.join(T, 'libres', name)
            stamp = dst + '.done'
            if not os.path.exists(stamp):
                sanitize_res(os.path.join(a, 'res'), dst, fw)
                open(stamp, 'w').close()
            res_dirs.append(dst)
    sym = os.path.join(T, 'r-aapt')
    shutil.rmtree(sym, ignore_errors=True)
    os.makedirs(sym)
    cmd = [args.aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', args.framework,
           '-F', os.path.join(T, 'resources.ap_'), '-J', sym, '--output-text-symbols', sym]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('prepare: aapt failed')
    gen = os.path.join(stage_dir, 'r')
    write_r(gen, os.path.join(sym, 'R.txt'), lib_txts, (r_packages(stage_dir) | lib_pk))
    props = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--stage', default='part')
    ap.add_argument('--aapt', default='aapt')
    ap.add_argument('--framework', default='/usr/share/android-framework-res/framework-res.apk')
    args = ap.parse_args()
    d = stage(args.stage)
    unpack_aars(os.path.join(T, 'aars'), os.path.join(T, 'aar'))
    unpack_aars(os.path.join(T, 'aars-test'), os.path.join(T, 'aar-test'))
    unpack_classes(os.path.join(T, 'aar'), os.path.join(T, 'classes'))
    main_aars = set(os.listdir(os.path.join(T, 'aar'))) if os.path.isdir(os.path.join(T, 'aar')) else set()
    unpack_classes(os.path.join(T, 'aar-test'), os.path.join(T, 'test-classes'), main_aars)
    resources(args, d)


if __name__ == '__main__':
    main()
