/*
 * Stand-in for the maker's native library libbigger_as (the membership check of
 * com.ralbenex.accountservices.JniLib), which can't be had. It implements JniLib.m only:
 * m(context, no, yes) runs the non-member block `no`. No key, date or setting changes that; only a test's
 * own call to the test-side switch (Java_com_ralbenex_accountservices_JniLibTestSwitch_setMember) makes
 * it run `yes`. The other natives of JniLib have no callers and are not here.
 * Built by the Maven build with gcc into target/native/libbigger_as.so.
 */
#include <jni.h>

static int member_for_test = 0;

static void run_block(JNIEnv *env, jobject block) {
    if (block == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, block);
    jmethodID invoke = (*env)->GetMethodID(env, cls, "invoke", "()Ljava/lang/Object;");
    if (invoke == NULL) return;
    (*env)->CallObjectMethod(env, block, invoke);
}

JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLib_m(JNIEnv *env, jobject thiz, jobject context, jobject no, jobject yes) {
    run_block(env, member_for_test ? yes : no);
}

/* For tests only: switches the answer of m. */
JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLibTestSwitch_setMember(JNIEnv *env, jclass cls, jboolean member) {
    member_for_test = member ? 1 : 0;
}
