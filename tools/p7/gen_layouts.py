#!/usr/bin/env python3
"""P7: writes src/main/res/layout/<name>.xml for each view binding, from the binding source:
the layout it inflates, its root type and the (class, id) of each view bind() looks up.
Children are flat under the root (findViewById finds them at any depth). Run from the repo root."""
import re, sys, os, glob

SRC_DIRS = ['src/main/java/app/ui/binding']
EXTRA_FILES = ['src/main/java/databinding/AuthenticationOverlayBinding.java',
               'src/main/java/databinding/StateReasonOverlayBinding.java']
# extra attributes per id
EXTRA = {'date_picker_spinner': ' android:datePickerMode="spinner" android:calendarViewShown="false"',
         'date_picker_calendar': ' android:datePickerMode="calendar"'}
OUT = 'src/main/res/layout'
# layouts of bindings that are only included: name chosen here (view-binding convention)
INCLUDED_NAMES = {}
SKIP_LAYOUTS = {'schedule_trip'} | set(sys.argv[1:])  # layouts written by hand

LOOKUP = re.compile(r'(\w+)\s+(\w+)\s*=\s*(?:\((\w+)\)\s*)?ViewBindings\.findChildViewById\(\s*\w+\s*,\s*(id|R\.id\.(\w+))\s*\)')
IDSET = re.compile(r'\bid\s*=\s*R\.id\.(\w+)\s*;')
INCL = re.compile(r'(\w+Binding)\.bind\(\s*(\w+)\s*\)')

def snake(name):
    return re.sub(r'(?<!^)(?=[A-Z])', '_', name).lower()

def parse(path):
    text = open(path).read()
    cls = os.path.basename(path)[:-5]
    imports = dict((m.group(1).split('.')[-1], m.group(1)) for m in re.finditer(r'^import ([\w.]+);', text, re.M))
    lay = re.search(r'R\.layout\.(\w+)', text)
    merge = bool(re.search(r'inflater\.inflate\(R\.layout\.\w+,\s*\w+\)', text))
    m = re.search(r'public\s+(?:@\w+\s+)?(\w+)\s+getRoot\(\)', text)
    root = m.group(1) if m else None
    if root is None:
        m = re.search(r'private\s+final\s+(\w+)\s+root(?:View)?\s*;', text)
        root = m.group(1) if m else 'View'
    bind = text[text.find(' bind('):]
    views, cur, varmap = [], None, {}
    events = []
    for mm in IDSET.finditer(bind): events.append((mm.start(), 'id', mm))
    for mm in LOOKUP.finditer(bind): events.append((mm.start(), 'lk', mm))
    events.sort(key=lambda e: e[0])
    for _, kind, mm in events:
        if kind == 'id':
            cur = mm.group(1)
        else:
            decl, var, cast, _, direct = mm.groups()
            vid = direct or cur
            typ = cast or decl
            views.append([vid, typ, var, None])
            varmap[var] = views[-1]
    for mm in INCL.finditer(bind):
        if mm.group(2) in varmap and mm.group(1) != cls:
            varmap[mm.group(2)][3] = mm.group(1)
    return dict(cls=cls, layout=lay.group(1) if lay else None, merge=merge, root=root,
                imports=imports, views=views)

def fqn(simple, imports):
    if simple in imports:
        f = imports[simple]
        for pre in ('android.widget.', 'android.view.', 'android.webkit.'):
            if f.startswith(pre):
                return f[len(pre):]
        return f
    if simple == 'View':
        return 'View'
    if simple == 'WebView':
        return 'WebView'
    return simple  # android.widget.*

def main():
    bindings = {}
    for d in SRC_DIRS:
        for p in sorted(glob.glob(d + '/*.java')) + (EXTRA_FILES if d == SRC_DIRS[0] else []):
            b = parse(p)
            if b['views'] or b['layout'] or re.search(r'getRoot', open(p).read()):
                bindings[b['cls']] = b
    # names of include-only layouts
    for b in bindings.values():
        if b['layout'] is None:
            b['layout'] = snake(b['cls'][:-len('Binding')])
    os.makedirs(OUT, exist_ok=True)
    for b in bindings.values():
        if b['layout'] in SKIP_LAYOUTS:
            continue
        write(b, bindings)

NOCHILD = {'View', 'TextView', 'ImageView', 'Button'}
SCROLL = {'ScrollView', 'NestedScrollView'}
CONSTRAINT_ONLY = {'Guideline', 'Barrier'}

def write(b, bindings):
    imports = b['imports']
    lines = []
    def child(v, ind):
        vid, typ, var, incl = v
        if incl:
            lines.append('%s<include android:id="@+id/%s" layout="@layout/%s" />' % (ind, vid, bindings[incl]['layout']))
            return
        tag = fqn(typ, imports)
        extra = ''
        if typ in ('TextView', 'Button', 'EditText', 'TextInputEditText', 'EmojiTextView'):
            pass
        extra = EXTRA.get(vid, '')
        if typ == 'Guideline':
            extra = ' android:orientation="horizontal" app:layout_constraintGuide_percent="0.5"'
        if typ == 'Barrier':
            extra = ' app:barrierDirection="bottom"'
        if typ == 'BottomNavigationView':
            extra = ' app:menu="@menu/bottom_navigation_menu"'
        lines.append('%s<%s android:id="@+id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"%s />' % (ind, tag, vid, extra))
    views = b['views']
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto"'
    lines.append('<?xml version="1.0" encoding="utf-8"?>')
    lines.append('<!-- P7: layout of %s (tools/p7/gen_layouts.py): the views its bind() looks up. -->' % b['cls'])
    plain = [v for v in views if v[1] not in CONSTRAINT_ONLY]
    cons = [v for v in views if v[1] in CONSTRAINT_ONLY]
    if b['merge']:
        lines.append('<merge %s>' % ns)
        body_end = '</merge>'
        ind = '    '
    else:
        rootcls = fqn(b['root'], imports)
        lines.append('<%s %s android:layout_width="match_parent" android:layout_height="wrap_content">' % (rootcls, ns))
        body_end = '</%s>' % rootcls
        ind = '    '
        if b['root'] in NOCHILD or not views:
            if not views:
                lines[-1] = lines[-1][:-1] + ' />'
                open(os.path.join(OUT, b['layout'] + '.xml'), 'w').write('\n'.join(lines) + '\n')
                return
        if b['root'] in SCROLL:
            lines.append('    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">')
            body_end = '    </LinearLayout>\n' + body_end
            ind = '        '
        elif b['root'] == 'LinearLayout':
            lines[-1] = lines[-1][:-1] + ' android:orientation="vertical">'
    for v in plain:
        child(v, ind)
    if cons:
        if b['root'] == 'ConstraintLayout' and not b['merge']:
            for v in cons: child(v, ind)
        else:
            lines.append(ind + '<androidx.constraintlayout.widget.ConstraintLayout android:layout_width="match_parent" android:layout_height="wrap_content">')
            for v in cons: child(v, ind + '    ')
            lines.append(ind + '</androidx.constraintlayout.widget.ConstraintLayout>')
    lines.append(body_end)
    open(os.path.join(OUT, b['layout'] + '.xml'), 'w').write('\n'.join(lines) + '\n')

if __name__ == '__main__':
    main()
