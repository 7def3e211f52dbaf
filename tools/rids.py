#!/usr/bin/env python3
"""Reads every committed R class under src/main/java; prints conflicts; module usable: load(root) -> {(type,name): id}"""
import os, re, sys
def load(root):
    ids, conflicts = {}, []
    for dp, dn, fn in os.walk(os.path.join(root, "src/main/java")):
        if "R.java" not in fn: continue
        p = os.path.join(dp, "R.java")
        txt = open(p, encoding="utf-8").read()
        if not re.search(r"public final class R\b", txt): continue
        for m in re.finditer(r"public static (?:final )?class (\w+)\s*\{", txt):
            typ = m.group(1)
            if typ == "styleable": continue
            # body until next 'public static final class' at same level
            start = m.end()
            nxt = re.search(r"\n\s{0,8}public static (?:final )?class \w+\s*\{", txt[start:])
            body = txt[start: start + nxt.start()] if nxt else txt[start:]
            for a in re.finditer(r"(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", body):
                v = int(a.group(2), 0)
                k = (typ, a.group(1))
                if k in ids and ids[k] != v: conflicts.append((k, ids[k], v, p))
                ids.setdefault(k, v)
    return ids, conflicts
if __name__ == "__main__":
    ids, c = load(sys.argv[1] if len(sys.argv) > 1 else ".")
    print(len(ids), "resources;", len(c), "conflicts")
    for x in c[:20]: print(x)
    from collections import Counter
    print(Counter(t for t, n in ids))
    byid = {}
    for k, v in ids.items(): byid.setdefault(v, []).append(k)
    dup = [(hex(v), ks) for v, ks in byid.items() if len(ks) > 1]
    print(len(dup), "ids with several names", dup[:10])
