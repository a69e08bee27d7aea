#!/usr/bin/env bash
# Builds the stand-in native engines (stubs/native) into target/native, the folder the tests and
# examples put on java.library.path. Argument: the JDK home (for the JNI headers).
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=$1; out=target/native; mkdir -p "$out"
cc() { gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$1.so" "${@:2}"; }
for name in elvetia_action elvetia_idcard; do
  [ "$out/lib$name.so" -nt "stubs/native/$name.c" ] || cc "$name" "stubs/native/$name.c"
done
# loaded before libelvetia_action; holds nothing
[ -f "$out/libelvetia_face_alivedet.so" ] || cc elvetia_face_alivedet -x c /dev/null
