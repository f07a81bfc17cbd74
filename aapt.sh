set -e
rm -rf target
mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
res=
for a in target/aar/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d target/classes
  [ -d "${a%.aar}/res" ] && res="$res -S ${a%.aar}/res" && find "${a%.aar}/res" -path '*/values/*' -exec sed -i 's/<id /<item type="id" /' {} +
done
mkdir target/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay -J target/r -F target/r.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages androidx.core:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.recyclerview:com.bumptech.glide:com.chad.library
javac -nowarn -d target/classes $(find target/r -name R.java)
