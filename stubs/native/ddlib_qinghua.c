/*
 * Stand-in for the native library ddlib.qinghua that Common loads (absent): getKey() hands on
 * the key from the environment variable DDLIB_KEY, which the build sets for the tests and the
 * start, and which the local library server reads too. It holds no key of its own.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_lorranix_ddlib_qinghua_common_Common_getKey(JNIEnv *env, jclass cls)
{
	const char *key = getenv("DDLIB_KEY");
	return (*env)->NewStringUTF(env, key ? key : "");
}
