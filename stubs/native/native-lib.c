/*
 * Stand-in for the app's native library "native-lib" (not in the first commit), which
 * com.pelnelio.scm.application.sharedconstants.SecureConstant loads and whose functions hand it
 * the encoded AES / hash / keystore parameters. The stand-in holds no secret: every function
 * throws UnsupportedOperationException, so SecureConstant's callers take their own error paths.
 *
 * The Maven build compiles it for the test JVM (pom.xml, execution native-lib) into target/native, which
 * Surefire puts on -Djava.library.path.
 */
#include <jni.h>

static jstring no_secret(JNIEnv *env) {
    jclass type = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (type != NULL) {
        (*env)->ThrowNew(env, type, "native-lib stand-in: no secret");
    }
    return NULL;
}

#define STAND_IN(name) \
    JNIEXPORT jstring JNICALL \
    Java_com_pelnelio_scm_application_sharedconstants_SecureConstant_##name(JNIEnv *env, jobject self) { \
        (void) self; \
        return no_secret(env); \
    }

STAND_IN(ALAE)
STAND_IN(ALPAD)
STAND_IN(ALSH)
STAND_IN(edk)
STAND_IN(KAL)
STAND_IN(KPA)
