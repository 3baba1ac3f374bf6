#!/usr/bin/env python3
"""Finds the first-commit files that compile and writes the others, each with the reason, into pom.xml's
<excludes> (between <excludes> and </excludes> of maven-compiler-plugin).

Run after `mvn generate-sources` (it needs the unpacked AARs and the generated R). Compiles
the included files with javac, moves every file with an error out, and repeats until the rest compiles: a file
that needs an excluded file is excluded too, as javac would otherwise compile that file through the source path.
"""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
SRC = "src/main/java/"
cp_file = "target/compile-classpath.txt"
subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file], check=True)
# the AARs' own jars, not target/classes, where classes of files that no longer compile may linger
aar_jars = [os.path.join(d, f) for d, _, fs in os.walk("target/aar") for f in fs if f.endswith(".jar")]
classpath = ":".join([open(cp_file).read().strip()] + sorted(aar_jars))

def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(".java"):
                yield os.path.join(d, f)

app = sorted(p for p in sources(SRC))
extra = sorted(list(sources("stubs/sdk")) + list(sources("target/generated-sources/r")))
reasons = {}
for p in app:
    if re.search(r"\.\d+\.java$", p):
        reasons[p] = "a second piece of a class that stands in the file beside it"
err = re.compile(r"^(\S+\.java):\d+: error: (.*)$")
while True:
    included = [p for p in app if p not in reasons]
    with tempfile.TemporaryDirectory() as out:
        args = ["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "-source", "8", "-target", "8",
                "-proc:none", "-implicit:none", "-d", out, "-cp", classpath] + included + extra
        lines = subprocess.run(args, capture_output=True, text=True).stderr.splitlines()
    found = {}
    for i, line in enumerate(lines):
        m = err.match(line)
        if not m or not m.group(1).startswith(SRC) or m.group(1) in found:
            continue
        why = m.group(2)
        for nxt in lines[i + 1:i + 5]:
            s = re.match(r"\s+symbol:\s+(.*)", nxt)
            if s:
                why += ": " + s.group(1)
                break
        found[m.group(1)] = why
    if not found:
        break
    reasons.update(found)
    print(f"{len(found)} more files excluded, {len(app) - len(reasons)} left", file=sys.stderr)

body = "\n".join(f"            <exclude>{p[len(SRC):]}</exclude> <!-- {reasons[p].replace('--', '-')} -->"
                 for p in sorted(reasons))
pom = open("pom.xml").read()
start = pom.index("<excludes>", pom.index("maven-compiler-plugin")) + len("<excludes>")
end = pom.index("</excludes>", start)
open("pom.xml", "w").write(pom[:start] + "\n" + body + "\n          " + pom[end:])
print(f"{len(app) - len(reasons)} of {len(app)} first-commit files compile; {len(reasons)} excluded")
