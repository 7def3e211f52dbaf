/*
 * STAND-IN for the app's native codec library behind com.solrovia.commonlib.jni.NativeCodec (the real
 * one can't be had). A plain reversible transform: a() adds a position-dependent byte to each byte,
 * b() subtracts it again, so b(a(x)) == x. stubs/server/com/solrovia/stub/Codec.java mirrors it.
 */
#include <jni.h>

static jbyteArray transform(JNIEnv *env, jbyteArray data, jint len, int sign) {
    if (data == NULL) {
        return NULL;
    }
    jsize n = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > n) {
        len = n;
    }
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (in == NULL || out == NULL) {
        return NULL;
    }
    jbyte *buf = (*env)->GetByteArrayElements(env, out, NULL);
    for (jint i = 0; i < len; i++) {
        buf[i] = (jbyte) (in[i] + sign * (0x5A + 31 * i));
    }
    (*env)->ReleaseByteArrayElements(env, out, buf, 0);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_solrovia_commonlib_jni_NativeCodec_a(JNIEnv *env, jclass cls,
        jbyteArray data, jint len, jobject context) {
    return transform(env, data, len, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_solrovia_commonlib_jni_NativeCodec_b(JNIEnv *env, jclass cls,
        jbyteArray data, jint len, jobject context) {
    return transform(env, data, len, -1);
}
