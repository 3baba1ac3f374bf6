import re, sys, os
root = '/work/start/src/main/java/com/bravelia/'
files = [l.strip() for l in open('/work/start/tmp/files.txt') if l.strip()]
known = {
 'TextView':'TextView','EditText':'EditText','ImageView':'ImageView','Button':'Button','View':'View',
 'ViewGroup':'LinearLayout','LinearLayout':'LinearLayout','RelativeLayout':'RelativeLayout','FrameLayout':'FrameLayout',
 'ProgressBar':'ProgressBar','RecyclerView':'android.support.v7.widget.RecyclerView',
 'AppBarLayout':'android.support.design.widget.AppBarLayout','CheckBox':'CheckBox','ScrollView':'ScrollView',
 'NestedScrollView':'android.support.v4.widget.NestedScrollView','TabLayout':'android.support.design.widget.TabLayout',
 'ViewPager':'android.support.v4.view.ViewPager','WebView':'WebView',
}
out = {}
for f in files:
    src = open(root+f).read()
    imports = dict((m.group(2), m.group(1)+'.'+m.group(2)) for m in re.finditer(r'import\s+([\w.]+)\.(\w+);', src))
    pkg = re.search(r'package\s+([\w.]+);', src).group(1)
    layouts = re.findall(r'R\.layout\.(\w+)', src)
    ids = {}
    for m in re.finditer(r'R\.id\.(\w+)', src):
        i = m.group(1)
        ids.setdefault(i, None)
    # cast types
    for m in re.finditer(r'\((\w+)\)\s*(?:[\w.]+\.)?(?:findView|findViewById)\(\s*R\.id\.(\w+)\)', src):
        t, i = m.group(1), m.group(2)
        ids[i] = t
    # field type via assignment  name = findView(R.id.x) with declared type
    for m in re.finditer(r'(\w+)\s*=\s*(?:[\w.]+\.)?(?:findView|findViewById)\(\s*R\.id\.(\w+)\)', src):
        name, i = m.group(1), m.group(2)
        d = re.search(r'(?:private|protected|public)?\s*(\w+)\s+' + re.escape(name) + r'\s*[;=]', src)
        if d and ids.get(i) is None:
            ids[i] = d.group(1)
    for i in ids:
        if ids[i] is None:
            # setText on it?
            if re.search(r'findView\(R\.id\.' + i + r'\)\)?\.setText', src):
                ids[i] = 'TextView'
    res = {}
    for i, t in ids.items():
        if t is None or t == 'T':
            cls = 'View'
        elif t in known:
            cls = known[t]
        elif t in imports:
            cls = imports[t]
        else:
            cls = pkg + '.' + t
        res[i] = cls
    out[f] = (layouts, res)
for f, (l, r) in out.items():
    print('##', f, l)
    for i, c in r.items():
        print('  ', i, c)
