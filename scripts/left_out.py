#!/usr/bin/env python3
"""Finds which files of src/main/java compile now, and writes the others into the pom's
left-out list (between LEFT-OUT-BEGIN and LEFT-OUT-END).

Starting from every file, it compiles (kotlinc first, then javac, as the pom does) and drops
each file that has an error, until what is left compiles. Run `mvn -B initialize
generate-sources` first (AAR classes, generated R) and `mvn dependency:build-classpath
-Dmdep.outputFile=target/classpath.txt`.
usage: scripts/left_out.py [--report FILE]   (FILE: each left-out file with its first errors)
"""
import glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
EXTRA_SRC = [os.path.join(ROOT, "target/generated-sources/aapt")] + [d for d in glob.glob(os.path.join(ROOT, "stubs/libs")) if os.path.isdir(d)]
WORK = os.path.join(ROOT, "target/left-out")
M2 = os.path.expanduser("~/.m2/repository")


def jar(pattern):
    found = sorted(glob.glob(os.path.join(M2, pattern)))
    if not found:
        sys.exit("left_out: missing " + pattern + " (run mvn -B compile once)")
    return found[-1]


def kotlin_compiler_cp():
    return ":".join(jar(p) for p in [
        "org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar",
        "org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar",
        "org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/*.jar",
        "org/jetbrains/kotlin/kotlin-reflect/2.2.21/*.jar",
        "org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar",
        "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.*/*.jar",
        "org/jetbrains/intellij/deps/trove4j/*/*.jar",
        "org/jetbrains/annotations/13.0/*.jar"])


def all_files():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith((".java", ".kt")):
                out.append(os.path.relpath(os.path.join(d, f), SRC))
    return sorted(out)


def stage(files):
    src = os.path.join(WORK, "src")
    shutil.rmtree(src, ignore_errors=True)
    for f in files:
        os.makedirs(os.path.dirname(os.path.join(src, f)), exist_ok=True)
        shutil.copy(os.path.join(SRC, f), os.path.join(src, f))
    return src


def errors_by_file(output, src, pattern):
    errs = {}
    for m in re.finditer(pattern, output, re.M):
        path = os.path.realpath(m.group(1))
        if path.startswith(src + "/"):
            errs.setdefault(os.path.relpath(path, src), []).append(m.group(2).strip())
    return errs


def compile_once(files, cp):
    src = stage(files)
    kout = os.path.join(WORK, "kotlin"); jout = os.path.join(WORK, "java")
    for d in (kout, jout):
        shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
    kts = [f for f in files if f.endswith(".kt")]
    if kts:
        r = subprocess.run(["java", "-Xmx4g", "-cp", kotlin_compiler_cp(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                            "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-api-version", "2.0", "-Xnullability-annotations=@android.annotation:warn", "-nowarn", "-cp", cp, "-d", kout, src] + EXTRA_SRC,
                           capture_output=True, text=True)
        errs = errors_by_file(r.stdout + r.stderr, src, r"^(?:e: file://)?(\S+?\.kt):\d+:\d+:? (?:error: )?(.*)$")
        if r.returncode != 0 and not errs:
            sys.exit("kotlinc failed:\n" + (r.stdout + r.stderr)[-3000:])
        if errs:
            return errs
    javas = [os.path.join(src, f) for f in files if f.endswith(".java")]
    for d in EXTRA_SRC:
        javas += glob.glob(os.path.join(d, "**/*.java"), recursive=True)
    lombok = jar("org/projectlombok/lombok/1.18.36/lombok-1.18.36.jar")
    argfile = os.path.join(WORK, "javac.args")
    with open(argfile, "w") as f:
        f.write("\n".join(javas))
    r = subprocess.run(["javac", "-J-Xmx4g", "--release", "17", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                        "-processorpath", lombok, "-cp", kout + ":" + cp, "-d", jout, "@" + argfile],
                       capture_output=True, text=True)
    errs = errors_by_file(r.stdout + r.stderr, src, r"^(\S+?\.java):\d+: error: (.*)$")
    if r.returncode != 0 and not errs:
        sys.exit("javac failed:\n" + (r.stdout + r.stderr)[-3000:])
    return errs


def main():
    os.chdir(ROOT)
    cp_file = os.path.join(ROOT, "target/classpath.txt")
    cp = os.path.join(ROOT, "target/classes") + ":" + open(cp_file).read().strip()
    files = all_files()
    left = {}
    while True:
        errs = compile_once([f for f in files if f not in left], cp)
        if not errs:
            break
        left.update(errs)
        print(f"left_out: {len(errs)} more files with errors, {len(left)} left out", file=sys.stderr)
    pom = os.path.join(ROOT, "pom.xml")
    text = open(pom).read()
    ind = " " * 20
    body = "".join(f"{ind}<exclude>{f}</exclude>\n" for f in sorted(left))
    text = re.sub(r"(<!-- LEFT-OUT-BEGIN -->\n).*?(\s*<!-- LEFT-OUT-END -->)", lambda m: m.group(1) + body.rstrip("\n") + m.group(2), text, flags=re.S)
    open(pom, "w").write(text)
    if len(sys.argv) > 2 and sys.argv[1] == "--report":
        with open(sys.argv[2], "w") as f:
            for k in sorted(left):
                f.write(k + "\n" + "".join("    " + e + "\n" for e in left[k][:3]))
    print(f"left_out: {len(files) - len(left)} of {len(files)} files compile; {len(left)} left out (pom.xml)")


if __name__ == "__main__":
    main()
