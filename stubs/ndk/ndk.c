/* Stand-in for the app's native key library libndk (System.loadLibrary("ndk") in Constants).
 * getKey gives a placeholder key of at least 8 bytes, so the ads flag can be encrypted and read
 * back; getKeyProduct gives a placeholder that is no valid store key, so no purchase verifies. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_bravolin_placesmap_Constants_getKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "placeholder-key");
}

JNIEXPORT jstring JNICALL Java_com_bravolin_placesmap_Constants_getKeyProduct(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "placeholder-no-store-key");
}
