/*
 * Stand-in for the agent's native bridge library qapjconn, the record manager that receives the
 * actions recorded by segue.javarecorder.Recorder. Every call answers 0; each posted action is
 * printed on one line:
 *   qapjconn postAction <action> <length of the window path> <its bytes in hex>
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_segue_javarecorder_Recorder_initMgr(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_segue_javarecorder_Recorder_startRecording(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_segue_javarecorder_Recorder_stopRecording(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_segue_javarecorder_Recorder_iAmJavaRecorder(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_segue_javarecorder_Recorder_postAction(JNIEnv *env, jclass cls,
		jstring sAction, jbyteArray pBuff)
{
	const char *act = (*env)->GetStringUTFChars(env, sAction, NULL);
	jsize len = (*env)->GetArrayLength(env, pBuff);
	jbyte *b = (*env)->GetByteArrayElements(env, pBuff, NULL);
	jsize i;

	printf("qapjconn postAction %s %d", act, (int)len);
	for (i = 0; i < len; i++)
		printf(" %02x", (unsigned char)b[i]);
	printf("\n");
	fflush(stdout);
	(*env)->ReleaseByteArrayElements(env, pBuff, b, JNI_ABORT);
	(*env)->ReleaseStringUTFChars(env, sAction, act);
	return 0;
}
