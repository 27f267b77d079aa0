#!/usr/bin/env python3
"""Adds to excluded-sources.txt every file of src/main/java that does not compile, until
`mvn compile` is green (excluding a file can break the files that use it, hence the loop).
With --retry, first empties the list, so that what compiles now comes in.
--list FILE works on another list. Extra arguments go to mvn (e.g. -Dbuild.dir=target-x)."""
import glob, os, re, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
argv = sys.argv[1:]
lst = os.path.join(top, 'excluded-sources.txt')
if '--list' in argv:
    i = argv.index('--list')
    lst = os.path.abspath(argv[i + 1])
    del argv[i:i + 2]
    argv.append('-Dexcluded.sources=' + lst)
args = [a for a in argv if a != '--retry']
ERR = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?(\S+?/sources-in/(\S+?\.(?:java|kt)))[:\s]')


def own(p):
    return any(glob.glob(os.path.join(top, d, glob.escape(p).replace('[?]', '?'))) for d in ('src/main/java', 'stubs'))


def read():
    return [l.strip() for l in open(lst)] if os.path.exists(lst) else []


def write(items):
    with open(lst, 'w') as f:
        # Ant expands $$ in a list file: a ? stands for the $ of a file name
        f.writelines(p + '\n' for p in sorted(set(i.replace('$', '?') for i in items)))


if '--retry' in sys.argv:
    write([])
for round_ in range(60):
    out = subprocess.run(['mvn', '-B', '-o', 'compile', *args], cwd=top, capture_output=True, text=True).stdout
    bad = set()
    for line in out.splitlines():
        m = ERR.match(line)
        if m:
            bad.add(m.group(2))
    if 'BUILD SUCCESS' in out:
        print('green after', round_, 'rounds;', len(read()), 'files excluded')
        sys.exit(0)
    mine = {b for b in bad if own(b)}
    if not mine:
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:5000])
        sys.exit(1)
    write(read() + sorted(mine))
    print('round', round_, ':', len(mine), 'more excluded', flush=True)
