/*
 * Stand-in for the agent's native bridge library qapjarex, which tells the injected extension
 * (segue.io.EkPro) the agent's port and the agent's record options.
 * The port comes from the environment variable QAPJAREX_PORT (default 2966), the options from
 * QAPJAREX_OPTIONS (default 0).
 */
#include <jni.h>
#include <stdlib.h>

static jint envInt(const char *name, jint def)
{
	const char *s = getenv(name);
	return (s != NULL && *s != '\0') ? (jint)atoi(s) : def;
}

JNIEXPORT jint JNICALL Java_segue_io_EkPro_qapjarexGetPortNumber(JNIEnv *env, jobject self)
{
	return envInt("QAPJAREX_PORT", 2966);
}

JNIEXPORT jint JNICALL Java_segue_io_EkPro_getAgentOptions(JNIEnv *env, jobject self)
{
	return envInt("QAPJAREX_OPTIONS", 0);
}
