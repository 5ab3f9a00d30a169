# Generates public.xml (+ padding) into the folder given first, from the hand-written R.java files
# given after it, so that aapt v1 keeps their ids.
import re,sys
SLOTS={'anim':0x04,'animator':0x0a,'bool':0x0b,'integer':0x0d,'interpolator':0x11,'plurals':0x14,
       'color':0x05,'dimen':0x06,'drawable':0x07,'xml':0x15}
pub=[]; mx={}; have=set(); ids=set()
out_dir=sys.argv[1]
for f in sys.argv[2:]:
    cls=None
    for line in open(f):
        m=re.search(r'public static final class (\w+)',line)
        if m: cls=m.group(1)
        m=re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);',line)
        if m and cls and cls!='styleable':
            v=int(m.group(2),0); name=m.group(1).replace('_','.') if cls=='style' else m.group(1)
            pub.append(f'  <public type="{cls}" name="{name}" id="0x{v:08x}"/>')
            mx[cls]=max(mx.get(cls,0),v&0xffff); have.add(cls)
            if cls=='id': ids.add(name)   # aapt v1: pinned ids must be declared in values, @+id is too late
out=['<resources>']+sorted(set(pub))
pad=[f'  <item type="id" name="{n}"/>' for n in sorted(ids)]
def dummy(t,n):
    if t=='attr': return f'  <attr name="{n}" format="string"/>'
    if t=='style': return f'  <style name="{n}" parent=""/>'
    if t=='id': return f'  <item type="id" name="{n}"/>'
    if t=='string': return f'  <string name="{n}">x</string>'
    if t=='color': return f'  <color name="{n}">#000000</color>'
    if t=='dimen': return f'  <dimen name="{n}">0dp</dimen>'
    if t=='bool': return f'  <bool name="{n}">false</bool>'
    if t=='integer': return f'  <integer name="{n}">0</integer>'
    if t=='plurals': return f'  <plurals name="{n}"><item quantity="other">x</item></plurals>'
    return f'  <item type="{t}" name="{n}">@null</item>'
for t,m in mx.items():              # enough entries so every pinned index exists
    pad += [dummy(t,f'zz_pad_{t}_{i}') for i in range(m+1)]
for t,slot in SLOTS.items():        # pin every other type to a slot >= 0x03 (slots 1,2 stay empty)
    if t in have: continue
    pad.append(dummy(t,f'zz_pin_{t}'))
    out.append(f'  <public type="{t}" name="zz_pin_{t}" id="0x7f{slot:02x}0000"/>')
out.append('</resources>')
open(f'{out_dir}/public.xml','w').write('\n'.join(out)+'\n')
open(f'{out_dir}/zz_pad.xml','w').write('\n'.join(['<resources>']+pad+['</resources>'])+'\n')
