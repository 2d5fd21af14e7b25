#!/usr/bin/env bash
# Desempaqueta las aar que copia Maven en target/aar y genera con aapt las clases R de la app y de
# cada librería con recursos, y el apk de recursos (target/pescacolores.ap_) que carga Robolectric.
set -e
cd target
res=()
paquetes=()
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        aar/main/*) destino=classes ;;
        *) destino=test-classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$destino"; fi
    # Solo las aar de la app aportan recursos
    if [ "$destino" = classes ]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F pescacolores.ap_
