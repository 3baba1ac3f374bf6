import re, subprocess
exec(open('/work/start/tmp/genlayouts.py').read().split("for f, (l, r) in out.items():")[0])
RES='/work/start/src/main/res/layout/'
def guess(i, c):
    if c != 'View' or i.startswith('view_') or i.startswith('v_'):
        return c
    for p, t in (('tv_','TextView'),('bt_','TextView'),('iv_','ImageView'),('ll_','LinearLayout'),('fl_','FrameLayout'),('ed_','EditText')):
        if i.startswith(p): return t
    return c
texts = {  # static labels of buttons and menu rows
 'tv_bar_right_text':'bft_view_help', 'tv_trans_out':'bft_view_trans_out', 'tv_trans_in':'bft_view_trans_in',
 'tv_trans_all':'bft_view_trans_all', 'tv_trans_income':'bft_view_trans_income',
 'tv_all_transfer':'bft_view_all', 'tv_transfer_out':'bft_transferOut_view_title', 'tv_transfer':'bft_transferIn_view_title',
 'tv_done':'bft_view_done', 'tv_all_coins':'candy_view_all_candies', 'bt_withdraw':'candy_view_button_withdraw',
 'bt_confirm':'candy_view_button_confirm', 'bt_detail':'candy_view_button_detail',
 'tv_tab_all_income':'bft_view_income_accumulate_tab', 'tv_tab_per_coin_income':'bft_view_income_per_coin_tab',
 'tv_tab_seven_income':'bft_view_income_seven_tab',
}
menu_ids = {'ll_trans_all_layout','ll_trans_income_layout','ll_trans_in_layout','ll_trans_out_layout',
 'iv_trans_all_checked','iv_trans_income_checked','iv_trans_in_checked','iv_trans_out_checked',
 'tv_trans_all','tv_trans_income'}
layouts = {}
for f, (ls, ids) in out.items():
    main = ls[0]
    for i, c in ids.items():
        c = guess(i, c)
        if f.endswith('CurrencyFragment.java') and (i in menu_ids):
            continue
        if f.endswith('CurrencyFragment.java') and i in ('tv_trans_in','tv_trans_out'):
            c = 'TextView'
        if i == 'nsv_empty_view': c = 'LinearLayout'
        layouts.setdefault(main, []).append((i, c))
    for extra in ls[1:]:
        layouts.setdefault(extra, [])
# the filter menu: four rows of a label and a check mark
menu = []
for k in ('all','income','in','out'):
    menu.append(('ll_trans_%s_layout' % k, 'LinearLayout', [('tv_trans_%s' % k, 'TextView'), ('iv_trans_%s_checked' % k, 'ImageView')]))
def view_xml(i, c, ind='    '):
    attrs = [f'android:id="@+id/{i}"']
    w, h = 'match_parent', 'wrap_content'
    extra = []
    if c in ('ImageView',):
        w = h = '24dp'
        if i.startswith('iv_trans_') and i.endswith('_checked'):
            extra.append('android:src="@drawable/mbb_icon_checked"')
    elif c == 'View':
        h = '1dp'
        extra.append('android:background="@color/mbb_divider_color"')
    elif c == 'ProgressBar':
        extra += ['style="?android:attr/progressBarStyleHorizontal"', 'android:max="100"']
    elif c.endswith('RecyclerView') or c.endswith('EasyRecyclerView'):
        h = '0dp'; extra.append('android:layout_weight="1"')
    elif c == 'FrameLayout' and i.startswith('fl_'):
        h = '0dp'; extra.append('android:layout_weight="1"')
    if c == 'TextView' or c == 'EditText' or c.endswith('CurrencyEditText'):
        extra.append('android:padding="8dp"')
        if i in texts: extra.append(f'android:text="@string/{texts[i]}"')
    if c in ('LinearLayout',):
        extra.append('android:orientation="vertical"')
    a = [f'android:id="@+id/{i}"', f'android:layout_width="{w}"', f'android:layout_height="{h}"'] + extra
    return f'{ind}<{c}\n' + ''.join(f'{ind}    {x}\n' for x in a[:-1]) + f'{ind}    {a[-1]} />\n'
def write(name, body):
    open(RES + name + '.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
for name, views in layouts.items():
    if name == 'mbb_currency_trans_menu_layout':
        rows = ''
        for lid, lc, kids in menu:
            inner = ''.join(view_xml(i, c, '        ').replace('android:layout_width="match_parent"', 'android:layout_width="0dp"\n            android:layout_weight="1"', 1) if c == 'TextView' else view_xml(i, c, '        ') for i, c in kids)
            rows += f'    <LinearLayout\n        android:id="@+id/{lid}"\n        android:layout_width="200dp"\n        android:layout_height="wrap_content"\n        android:gravity="center_vertical"\n        android:orientation="horizontal">\n{inner}    </LinearLayout>\n'
        write(name, f'<LinearLayout {NS}\n    android:layout_width="wrap_content"\n    android:layout_height="wrap_content"\n    android:background="@color/white"\n    android:orientation="vertical">\n{rows}</LinearLayout>\n')
        continue
    if name == 'candy_candy_list_no_more_layout':
        write(name, f'<TextView {NS}\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n    android:gravity="center"\n    android:padding="12dp"\n    android:text="@string/candy_view_no_more"\n    android:textColor="@color/commonGray_999999" />\n')
        continue
    if name == 'mbb_fragment_mbb_currency_layout':
        # the list area refreshes; the summary above sits in the app bar
        top = [v for v in views if v[0] not in ('srl_refresh_layout','nsv_empty_view','rv_income_list','app_bar_layout')]
        bar = ''.join(view_xml(i, c, '            ') for i, c in top)
        body = (f'<LinearLayout {NS}\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n\n'
                f'    <android.support.design.widget.AppBarLayout\n        android:id="@+id/app_bar_layout"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n        android:orientation="vertical">\n{bar}    </android.support.design.widget.AppBarLayout>\n\n'
                f'    <com.scwang.smartrefresh.layout.SmartRefreshLayout\n        android:id="@+id/srl_refresh_layout"\n        android:layout_width="match_parent"\n        android:layout_height="0dp"\n        android:layout_weight="1">\n\n'
                f'        <FrameLayout\n            android:layout_width="match_parent"\n            android:layout_height="match_parent">\n\n'
                f'            <android.support.v7.widget.RecyclerView\n                android:id="@+id/rv_income_list"\n                android:layout_width="match_parent"\n                android:layout_height="match_parent" />\n\n'
                f'            <LinearLayout\n                android:id="@+id/nsv_empty_view"\n                android:layout_width="match_parent"\n                android:layout_height="match_parent"\n                android:gravity="center"\n                android:orientation="vertical"\n                android:visibility="gone">\n\n'
                f'                <TextView\n                    android:layout_width="wrap_content"\n                    android:layout_height="wrap_content"\n                    android:text="@string/bft_view_no_transactions"\n                    android:textColor="@color/commonGray_999999" />\n            </LinearLayout>\n        </FrameLayout>\n    </com.scwang.smartrefresh.layout.SmartRefreshLayout>\n</LinearLayout>\n')
        write(name, body)
        continue
    body = ''.join(view_xml(i, c) for i, c in views)
    write(name, f'<LinearLayout {NS}\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n\n{body}</LinearLayout>\n')
    print(name, len(views))
