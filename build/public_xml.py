"""Writes <out>/values/public.xml: each resource that src/main/res defines, pinned to the id R.java gives it."""
import os, re, sys

r_java, res, out = sys.argv[1:4]
ids, cls = {}, None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(\w+);', line)
    if m and cls != 'styleable':
        ids[(cls, m.group(1))] = int(m.group(2), 0)

defined = set()
for d in os.listdir(res):
    kind = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
            defined.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
            continue
        text = open(path, encoding='utf-8').read()
        for tag, name in re.findall(r'<(\w[\w-]*)\b[^>]*?\bname="([\w.]+)"', text):
            if tag == 'item':
                m = re.search(r'<item\b[^>]*\bname="%s"[^>]*\btype="(\w+)"' % re.escape(name), text) or \
                    re.search(r'<item\b[^>]*\btype="(\w+)"[^>]*\bname="%s"' % re.escape(name), text)
                if not m:
                    continue
                tag = m.group(1)
            tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                   'plurals': 'plurals'}.get(tag, tag)
            if tag:
                defined.add((tag, name))

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
ids_xml, public = [], []
for (kind, name) in sorted(defined):
    if (kind, name.replace('.', '_')) in ids:
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[(kind, name.replace('.', '_'))]))
        if kind == 'id':
            ids_xml.append('  <item type="id" name="%s"/>' % name)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(public))
with open(os.path.join(out, 'values', 'ids_public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(ids_xml))
