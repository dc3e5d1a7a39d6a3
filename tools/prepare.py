#!/usr/bin/env python3
"""Prepares what Maven can't do by itself, before tools/build runs Maven.

1. The compiled source set: target/src-main mirrors src/main/java and stubs/*/src (but the
   server and the launcher, which are test-side) through symlinks, without the files that
   tools/left-out.txt names.
2. The AAR libraries: every node of the dependency tree whose POM says packaging aar is fetched,
   and its classes.jar (with its libs/*.jar) is written beside it in the local Maven repository as
   the jar that Maven then puts on the class paths. Its res/ and manifest are kept for step 3.
3. Resources: aapt2 compiles the app's, the stand-ins' and the AARs' res/ and links them into
   target/resources.ap_, with the ids of the committed R.java kept (--stable-ids). The R classes
   of the libraries and stand-ins are written to target/generated-sources/r; the app's own R is the
   committed one.
"""
import hashlib, io, os, re, shutil, subprocess, sys, zipfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
TARGET = ROOT / 'target'
M2 = Path(os.environ.get('M2_REPO', Path.home() / '.m2' / 'repository'))
FRAMEWORK = Path('/usr/share/android-framework-res/framework-res.apk')
APP_PACKAGE = 'com.solnevan.talent'
ANDROID_ALL = ('org.robolectric', 'android-all', '15-robolectric-14663667-2')
TEST_SIDE_STUBS = {'server', 'launcher'}


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout[-6000:] + r.stderr[-6000:])
        sys.exit(f'prepare: failed: {" ".join(map(str, cmd[:6]))} ...')
    return r.stdout


def mvn(*args, pom=ROOT / 'pom.xml'):
    local = [f'-Dmaven.repo.local={M2}'] if 'M2_REPO' in os.environ else []
    return run(['mvn', '-B', '-q', *local, '-f', str(pom), *args])


# ---------------------------------------------------------------- 1. the compiled source set

def left_out():
    out = set()
    for line in (ROOT / 'tools' / 'left-out.txt').read_text().splitlines():
        line = line.split('#', 1)[0].strip()
        if line:
            out.add(line.rstrip('/'))
    return out


def source_roots():
    roots = [ROOT / 'src' / 'main' / 'java']
    stubs = ROOT / 'stubs'
    if stubs.is_dir():
        roots += sorted(p / 'src' for p in stubs.iterdir() if p.name not in TEST_SIDE_STUBS and (p / 'src').is_dir())
    return roots


def is_left_out(rel, skipped):
    parts = rel.split('/')
    return any('/'.join(parts[:i]) in skipped for i in range(1, len(parts) + 1))


def mirror_sources():
    skipped = left_out()
    dest = TARGET / 'src-main'
    wanted = {}
    for root in source_roots():
        for path in root.rglob('*'):
            if path.suffix not in ('.kt', '.java') or not path.is_file():
                continue
            rel = path.relative_to(ROOT).as_posix()
            if is_left_out(rel, skipped):
                continue
            wanted[path.relative_to(root).as_posix()] = path
    for path in list(dest.rglob('*')) if dest.exists() else []:
        if path.is_symlink() or path.is_file():
            rel = path.relative_to(dest).as_posix()
            if rel not in wanted or os.readlink(path) != str(wanted[rel]):
                path.unlink()
    for rel, src in wanted.items():
        link = dest / rel
        if not link.is_symlink():
            link.parent.mkdir(parents=True, exist_ok=True)
            link.symlink_to(src)
    for d in sorted((p for p in dest.rglob('*') if p.is_dir()), key=lambda p: -len(p.parts)):
        if not any(d.iterdir()):
            d.rmdir()
    print(f'prepare: {len(wanted)} source files compiled, {len(skipped)} entries left out')


# ---------------------------------------------------------------- 2. AAR libraries

AAR_TYPE = '''<component-set><components><component>
<role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
<implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
<configuration><type>aar</type><extension>jar</extension><language>java</language><addedToClasspath>true</addedToClasspath></configuration>
</component></components></component-set>
'''


def install_aar_type():
    """The build extension that the pom names: type aar resolves to the jar written beside the AAR."""
    base = M2 / 'com/solnevan/build/aar-type/1'
    jar = base / 'aar-type-1.jar'
    if jar.exists():
        return
    base.mkdir(parents=True, exist_ok=True)
    with zipfile.ZipFile(jar, 'w') as z:
        z.writestr('META-INF/plexus/components.xml', AAR_TYPE)
    (base / 'aar-type-1.pom').write_text('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                                         '<groupId>com.solnevan.build</groupId><artifactId>aar-type</artifactId><version>1</version></project>')


def pom_path(g, a, v):
    return M2 / g.replace('.', '/') / a / v / f'{a}-{v}.pom'


def packaging(g, a, v):
    p = pom_path(g, a, v)
    if not p.exists():
        return 'jar'
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', p.read_text(errors='replace'))
    return m.group(1) if m else 'jar'


def dependency_nodes():
    out = TARGET / 'deps' / 'tree.txt'
    out.parent.mkdir(parents=True, exist_ok=True)
    mvn('org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree', f'-DoutputFile={out}', '-DappendOutput=false')
    nodes = set()
    for line in out.read_text().splitlines():
        m = re.search(r'([\w.\-]+):([\w.\-]+):([\w\-]+):(?:[\w\-]+:)?([\w.\-]+):(compile|runtime|test|provided|system)', line)
        if m:
            nodes.add((m.group(1), m.group(2), m.group(4)))
    return nodes


def fetch(artifacts):
    """Downloads the given (g, a, v, type) artifacts into the local repository, without transitives."""
    deps = '\n'.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
        f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
        for g, a, v, t in sorted(artifacts))
    pom = TARGET / 'deps' / 'fetch-pom.xml'
    pom.write_text(f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>''')
    mvn('org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve', pom=pom)


def merge_jar(aar, dest):
    """Writes classes.jar and libs/*.jar of the AAR as one jar."""
    seen = set()
    tmp = dest.with_suffix('.tmp')
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for name in inner:
            with zipfile.ZipFile(io.BytesIO(z.read(name))) as j:
                for e in j.infolist():
                    if e.filename in seen or e.is_dir():
                        continue
                    seen.add(e.filename)
                    out.writestr(e, j.read(e.filename))
        if not seen:
            out.writestr('META-INF/MANIFEST.MF', 'Manifest-Version: 1.0\n')
    tmp.replace(dest)


def unpack_resources(aar, dest):
    if dest.exists():
        shutil.rmtree(dest)
    dest.mkdir(parents=True)
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n.startswith(('res/', 'assets/')) or n in ('AndroidManifest.xml', 'R.txt'):
                if not n.endswith('/'):
                    z.extract(n, dest)


def prepare_aars():
    install_aar_type()
    nodes = dependency_nodes()
    aars = sorted((g, a, v) for g, a, v in nodes if packaging(g, a, v) == 'aar')
    missing = [(g, a, v, 'aar') for g, a, v in aars if not (pom_path(g, a, v).with_suffix('.aar')).exists()]
    android_all = pom_path(*ANDROID_ALL).with_suffix('.jar')
    if not android_all.exists():
        missing.append((*ANDROID_ALL, 'jar'))
    if missing:
        print(f'prepare: fetching {len(missing)} artifacts')
        fetch(missing)
    libs = []
    for g, a, v in aars:
        aar = pom_path(g, a, v).with_suffix('.aar')
        jar = aar.with_suffix('.jar')
        stamp = aar.with_suffix('.aar.unpacked')
        res = TARGET / 'aars' / f'{g}_{a}'
        if not jar.exists() or not stamp.exists():
            merge_jar(aar, jar)
            stamp.write_text(v)
        if not (res / '.version').exists() or (res / '.version').read_text() != v:
            unpack_resources(aar, res)
            (res / '.version').write_text(v)
        libs.append(res)
    print(f'prepare: {len(aars)} AAR libraries on the class path')
    return libs


# ---------------------------------------------------------------- 3. resources

def manifest_package(manifest):
    m = re.search(r'package\s*=\s*"([^"]+)"', manifest.read_text(errors='replace'))
    return m.group(1) if m else None


def framework_extra():
    """A framework apk (package id 0x01) with the attrs that android-all has and Debian's lacks."""
    out = TARGET / 'res' / 'framework-extra.apk'
    if out.exists():
        return out
    jar = pom_path(*ANDROID_ALL).with_suffix('.jar')
    text = run(['javap', '-constants', '-cp', str(jar), 'android.R$attr'])
    attrs = dict(re.findall(r'int (\w+) = (-?\d+);', text))
    have = set(re.findall(r'attr/(\w+)', run(['aapt2', 'dump', 'resources', str(FRAMEWORK)])))
    extra = {n: int(i) for n, i in attrs.items() if n not in have}
    work = TARGET / 'res' / 'framework-extra'
    (work / 'res' / 'values').mkdir(parents=True, exist_ok=True)
    (work / 'AndroidManifest.xml').write_text('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    (work / 'res' / 'values' / 'attrs.xml').write_text(
        '<resources>\n' + ''.join(f'<attr name="{n}" format="reference|color|dimension|boolean|integer|float|string|enum|flags|fraction"/>\n' for n in extra) + '</resources>\n')
    (work / 'res' / 'values' / 'public.xml').write_text(
        '<resources>\n' + ''.join(f'<public type="attr" name="{n}" id="0x{i & 0xffffffff:08x}"/>\n' for n, i in extra.items()) + '</resources>\n')
    run(['aapt', 'package', '-x', '-f', '-M', str(work / 'AndroidManifest.xml'), '-S', str(work / 'res'),
         '-F', str(out)])
    return out


def stable_ids():
    """package:type/name = 0x... for each field of the committed R.java."""
    out = TARGET / 'res' / 'stable-ids.txt'
    lines, kind = [], None
    for line in (ROOT / 'src/main/java/com/solnevan/talent/R.java').read_text().splitlines():
        m = re.search(r'class (\w+)\s*\{', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(\d+);', line)
        if m and kind and kind != 'styleable':
            lines.append(f'{APP_PACKAGE}:{kind}/{m.group(1)} = 0x{int(m.group(2)):08x}')
    out.parent.mkdir(parents=True, exist_ok=True)
    out.write_text('\n'.join(lines) + '\n')
    return out


def compile_res(res, name):
    out = TARGET / 'res' / 'flat' / f'{name}.zip'
    files = sorted(p for p in res.rglob('*') if p.is_file())
    digest = hashlib.sha1(''.join(f'{p}:{p.stat().st_mtime_ns}' for p in files).encode()).hexdigest()
    stamp = out.with_suffix('.sha')
    if out.exists() and stamp.exists() and stamp.read_text() == digest:
        return out
    out.parent.mkdir(parents=True, exist_ok=True)
    run(['aapt2', 'compile', '--dir', str(res), '-o', str(out)])
    stamp.write_text(digest)
    return out


def read_symbols(path):
    """R.txt rows as {(type, name): (java type, value)}."""
    table = {}
    for line in path.read_text().splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(package, keys, symbols):
    by_type = {}
    for kind, name in keys:
        if (kind, name) in symbols:
            by_type.setdefault(kind, []).append((name, symbols[(kind, name)]))
    body = []
    for kind in sorted(by_type):
        body.append(f'    public static final class {kind} {{')
        for name, (jtype, value) in sorted(by_type[kind]):
            value = value.replace('{', '{ ').replace('}', ' }') if jtype == 'int[]' else value
            body.append(f'        public static {jtype} {name} = {value if jtype != "int[]" else "new int[]" + value};')
        body.append('    }')
    dest = TARGET / 'generated-sources' / 'r' / package.replace('.', '/') / 'R.java'
    dest.parent.mkdir(parents=True, exist_ok=True)
    dest.write_text(f'package {package};\n\npublic final class R {{\n' + '\n'.join(body) + '\n}\n')


def link_resources(libs):
    manifest = ROOT / 'src' / 'main' / 'AndroidManifest.xml'
    flats, extra = [], {}
    for lib in libs:
        pkg = manifest_package(lib / 'AndroidManifest.xml') if (lib / 'AndroidManifest.xml').exists() else None
        if (lib / 'res').is_dir():
            flats.append(compile_res(lib / 'res', lib.name))
        if pkg and (lib / 'R.txt').exists():
            extra.setdefault(pkg, set()).update(read_symbols(lib / 'R.txt').keys())
    stubs = ROOT / 'stubs'
    for stub in sorted(stubs.iterdir()) if stubs.is_dir() else []:
        if (stub / 'res').is_dir() and (stub / 'AndroidManifest.xml').exists():
            flats.append(compile_res(stub / 'res', 'stub-' + stub.name))
            extra.setdefault(manifest_package(stub / 'AndroidManifest.xml'), set()).add(None)
    app_res = ROOT / 'src' / 'main' / 'res'
    if app_res.is_dir():
        flats.append(compile_res(app_res, 'app'))
    symbols_txt = TARGET / 'res' / 'R.txt'
    apk = TARGET / 'resources.ap_'
    cmd = ['aapt2', 'link', '-I', str(FRAMEWORK), '-I', str(framework_extra()), '--manifest', str(manifest),
           '--auto-add-overlay', '--non-final-ids', '--stable-ids', str(stable_ids()),
           '--output-text-symbols', str(symbols_txt), '-o', str(apk)]
    for f in flats:
        cmd += ['-R', str(f)]
    run(cmd)
    symbols = read_symbols(symbols_txt)
    shutil.rmtree(TARGET / 'generated-sources' / 'r', ignore_errors=True)
    for pkg, keys in extra.items():
        if pkg == APP_PACKAGE:
            continue
        write_r(pkg, set(symbols) if None in keys else keys, symbols)
    assets = TARGET / 'assets'
    shutil.rmtree(assets, ignore_errors=True)
    assets.mkdir(parents=True)
    for src in [lib / 'assets' for lib in libs] + [ROOT / 'src' / 'main' / 'assets']:
        if src.is_dir():
            shutil.copytree(src, assets, dirs_exist_ok=True)
    print(f'prepare: resources linked, {len(extra)} library R classes')


def main():
    mirror_sources()
    if '--sources-only' in sys.argv:
        return
    libs = prepare_aars()
    link_resources(libs)


if __name__ == '__main__':
    main()
