/*
 * Stand-in for libixderia_checkmd5, whose source is not in this repository.
 * RecordAgent.nativeGetMD5Value(Context): the lowercase hex MD5 of the app's first signing
 * certificate, or null when the package has none.
 */
#include <jni.h>
#include <stdio.h>

#define GET_SIGNATURES 0x40

JNIEXPORT jstring JNICALL
Java_com_cynevel_record_RecordAgent_nativeGetMD5Value(JNIEnv *env, jclass clazz, jobject context)
{
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageManager = (*env)->GetMethodID(env, contextClass, "getPackageManager",
            "()Landroid/content/pm/PackageManager;");
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName",
            "()Ljava/lang/String;");
    jobject packageManager = (*env)->CallObjectMethod(env, context, getPackageManager);
    jobject packageName = (*env)->CallObjectMethod(env, context, getPackageName);

    jmethodID getPackageInfo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, packageManager),
            "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject packageInfo = (*env)->CallObjectMethod(env, packageManager, getPackageInfo,
            packageName, GET_SIGNATURES);
    if ((*env)->ExceptionCheck(env) || packageInfo == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jfieldID signaturesField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, packageInfo),
            "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray signatures = (*env)->GetObjectField(env, packageInfo, signaturesField);
    if (signatures == NULL || (*env)->GetArrayLength(env, signatures) == 0) {
        return NULL;
    }
    jobject signature = (*env)->GetObjectArrayElement(env, signatures, 0);
    jmethodID toByteArray = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, signature),
            "toByteArray", "()[B");
    jbyteArray certificate = (*env)->CallObjectMethod(env, signature, toByteArray);

    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject digest = (*env)->CallStaticObjectMethod(env, digestClass, getInstance,
            (*env)->NewStringUTF(env, "MD5"));
    jmethodID digestMethod = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    jbyteArray hash = (*env)->CallObjectMethod(env, digest, digestMethod, certificate);

    jbyte bytes[16];
    (*env)->GetByteArrayRegion(env, hash, 0, 16, bytes);
    char hex[33];
    for (int i = 0; i < 16; i++) {
        sprintf(hex + i * 2, "%02x", (unsigned char) bytes[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}
