#!/usr/bin/env bash
# Compiles every first-commit file (mvn -Pall compile) and prints how many compile errors remain in
# each area of shared/gaps/ (their Paths lines), then in all. Usage: build/count-errors.sh [gaps dir]
set -uo pipefail
cd "$(dirname "$0")/.."
gaps=${1:-../shared/gaps}
log=target/count-errors.log
mkdir -p target
mvn -q -Pall compile > "$log" 2>&1
python3 - "$gaps" "$log" <<'PY'
import glob, re, sys
gaps, log = sys.argv[1:]
areas = []
for md in sorted(glob.glob(gaps + "/*.md")):
    m = re.search(r"^Paths[^:]*:(.*)$", open(md).read(), re.M)
    if m:
        areas.append((md.split("/")[-1][:-3], [re.compile(p) for p in re.findall(r"`([^`]+)`", m.group(1))]))
counts = {name: 0 for name, _ in areas}
other = total = 0
for line in open(log, errors="replace"):
    m = re.search(r"ERROR.*?src/main/java/com/bravelia/(\S+\.java):\[\d+", line)
    if not m:
        continue
    total += 1
    for name, pats in areas:
        if any(p.search("/" + m.group(1)) for p in pats):
            counts[name] += 1
            break
    else:
        other += 1
for name, _ in areas:
    print(f"{name:14} {counts[name]:6}")
print(f"{'other':14} {other:6}")
print(f"{'all':14} {total:6}")
PY
