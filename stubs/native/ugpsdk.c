/*
 * Stand-in for libugpsdk, the pay SDK's security library, whose source and keys are not in this
 * repository. NativeApi's sign, check and M9 decode calls are pass-through: the data comes back
 * unchanged. NativeHelper releases this library from the assets and loads it.
 */
#include <jni.h>

static jbyteArray same(JNIEnv *env, jbyteArray data)
{
    jsize length = (*env)->GetArrayLength(env, data);
    jbyteArray copy = (*env)->NewByteArray(env, length);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, copy, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return copy;
}

#define PASS_THROUGH_3(name) \
    JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_##name( \
            JNIEnv *env, jclass clazz, jint random, jbyteArray data, jint fail) \
    { return same(env, data); }

#define PASS_THROUGH_1(name) \
    JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_##name( \
            JNIEnv *env, jclass clazz, jbyteArray data) \
    { return same(env, data); }

PASS_THROUGH_3(signData)
PASS_THROUGH_3(validData)
PASS_THROUGH_1(m9decode)

JNIEXPORT jbyteArray JNICALL
Java_cn_uc_paysdk_common_utils_NativeApi_vaildData(JNIEnv *env, jclass clazz, jint random, jbyteArray data)
{
    return same(env, data);
}

JNIEXPORT jstring JNICALL
Java_cn_uc_paysdk_common_utils_NativeApi_getVersion(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jint JNICALL
Java_cn_uc_paysdk_common_utils_NativeApi_Initialize(JNIEnv *env, jclass clazz,
        jobject context, jobject config, jobject assets, jstring jarPath)
{
    return 0;
}
